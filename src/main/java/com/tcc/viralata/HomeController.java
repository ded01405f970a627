package com.tcc.viralata;

/**
 * Stand-in for the web layer's controller, which is not part of this library: AnimalDAO only
 * creates one. It has its no-argument constructor and nothing else.
 */
public class HomeController {
}
