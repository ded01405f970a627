/*
 * Runs one adoption flow end to end against a live database. It registers an adopter with one
 * address, logs in, registers an animal, files an adoption request for that animal and prints the
 * requests still open. The request needs the idAnimal returned by registration and the idUsuario
 * returned by login, so the calls must run in this order.
 */
package com.tcc.viralata;

import com.tcc.viralata.dao.AnimalDAO;
import com.tcc.viralata.dao.GeralDAO;
import com.tcc.viralata.dao.UsuarioDAO;
import com.tcc.viralata.model.Adotante;
import com.tcc.viralata.model.Animal;
import com.tcc.viralata.model.Endereco;
import com.tcc.viralata.model.Prontuario;
import com.tcc.viralata.model.SolicitacaoAdocao;
import com.tcc.viralata.model.Usuario;

import java.util.Date;

/**
 * Exemplo de uso da biblioteca, chamando os DAOs como a camada web os chama: cadastra um
 * adotante, faz o login, cadastra um animal, solicita a sua adocao e imprime o que as chamadas
 * devolvem. Usa o banco de viralata.url (por padrao, viralata em localhost:5432).
 */
public class Exemplo {

	public static void main(String[] args) throws Exception {
		UsuarioDAO usuarioDao = new UsuarioDAO();
		AnimalDAO animalDao = new AnimalDAO();

		Adotante adotante = new Adotante();
		adotante.setNome("Maria Silva");
		adotante.setLogin("maria");
		adotante.setSenha("senha123");
		adotante.setDataNascimento(new Date(0));
		adotante.setCpfCnpj("12345678900");
		adotante.setEmail("maria@exemplo.com");
		adotante.setRg("123456789");
		adotante.setTipoAcesso("ado");
		adotante.setTipoPessoa("F");
		// This is the only filled address; the two empty Endereco objects passed next to it leave
		// both additional addresses unset.
		Endereco endereco = new Endereco();
		endereco.setTipoEndereco("end");
		endereco.setCep("13083000");
		endereco.setRua("Rua das Flores");
		endereco.setNumero(10);
		endereco.setBairro("Centro");
		endereco.setTelefoneResidencial("1933330000");
		endereco.setAreaMoradia(80f);
		endereco.setIdTipoMoradia(1);
		// The city is the first entry retornaCidades returns, so an empty city table makes get(0)
		// throw IndexOutOfBoundsException before any registration happens.
		System.out.println("cadastro do adotante: " + usuarioDao.cadastraUsuario(adotante, endereco, new Endereco(),
				new Endereco(), new GeralDAO().retornaCidades().get(0), null, null).getStatus());

		Usuario usuario = usuarioDao.login("maria", "senha123");
		System.out.println("login: idUsuario " + usuario.getIdUsuario() + ", tipoAcesso " + usuario.getTipoAcesso());

		Animal animal = new Animal();
		animal.setNome("Rex");
		animal.setDataNascimento(new Date(0));
		animal.setRaca("SRD");
		animal.setCor("Caramelo");
		animal.setEspecie("Cachorro");
		animal.setResenha("Manso e brincalhão");
		animal.setPorte("Médio");
		animal.setPelagem("Curta");
		animal.setOrigemCadastro("Resgate");
		animal.setSexo("M");
		Prontuario prontuario = new Prontuario();
		// An empty veterinarian name is how the tests register an animal for which no Prontuario
		// row is expected.
		prontuario.setVeterinarioResponsavel("");
		Animal cadastrado = animalDao.cadastraAnimal(animal, prontuario, "");
		System.out.println("cadastro do animal: " + cadastrado.getStatus() + ", idAnimal " + cadastrado.getIdAnimal());

		// novaSolicitacao is the same third argument AnimalDAOTest passes when it puts an animal
		// into adoption.
		Animal solicitacao = animalDao.solicitarAdocao(cadastrado.getIdAnimal(), usuario.getIdUsuario(), "novaSolicitacao");
		System.out.println("solicitação de adoção: " + solicitacao.getStatus());

		System.out.println("solicitações em análise:");
		// The method takes no arguments, so it lists every open request in the database, not only
		// the one filed above.
		for (SolicitacaoAdocao aberta : usuarioDao.retornaHistoricoSolicitacoesAdocaoEmAberto()) {
			System.out.println("  " + aberta.getIdSolicitacaoAdocao() + ": " + aberta.getNome() + " ("
					+ aberta.getAnimal().getCodigoAnimal() + ") para " + aberta.getAdotante().getNome()
					+ " em " + aberta.getDataSolicitacaoAdocao_Format());
		}
	}
}
