/*
 * Holds the shared constants the application compares and looks up by value: user message keys,
 * access-type and address-type codes, animal situation and adoption request status labels, session
 * attribute names, resource folder paths and reputation amounts. The class has only public static
 * final fields and no methods, so there is nothing to initialize and no call order to follow. The
 * String fields are compile-time constants, which Java copies into every class that reads them, so
 * a changed value takes effect only in classes recompiled against it. The Integer fields are boxed
 * objects and are not copied that way.
 */
package com.tcc.viralata.utils;

public class ConstantsViraLata {

	/**
	 * Constantes gerais para todas as operações.
	 */
	public final static String NENHUM_SELECIONADO = "0";
	
	/**
	 * Holds the same value "0" as NENHUM_SELECIONADO, so a comparison by value against either one
	 * also matches the other.
	 */
	public final static String NOVO_LOCAL = "0";
	
	/**
	 * Constantes para mensagens ao usuário.
	 */
	public final static String SUCESSO_LOGIN = "sucesso_login";
	
	/**
	 * Message keys are lower-case words joined by underscores, while CEP_INVALIDO below uses a
	 * hyphen instead.
	 */
	public final static String ERRO_LOGIN = "erro_login";
	
	public final static String ERRO_REDE = "erro_rede";
	
	public final static String ERRO_PESQUISA_POSICIONAMENTO = "erro_pesquisa_posicionamento";
	
	public final static String CADASTRO_LOCALIZADO = "cadastro_localizado";
	
	public final static String CADASTRO_NAO_LOCALIZADO = "cadastro_nao_localizado";
	
	public final static String SUCESSO_CADASTRO = "sucesso_cadastro";
	
	public final static String SUCESSO_CONTATO = "sucesso_contato";
	
	public final static String SUCESSO_SOLICITACAO = "sucesso_solicitacao";
	
	public final static String SUCESSO_RELATORIO = "sucesso_relatorio";
	
	public final static String SUCESSO_EXCLUSAO = "sucesso_exclusao";
	
	public final static String ERRO_CADASTRO = "erro_cadastro";
	
	public final static String SUCESSO_ALTERACAO = "sucesso_alteracao";
	
	public final static String ERRO_ATUALIZACAO = "erro_atualizacao";
	
	public final static String SUCESSO_BLOQUEIO = "sucesso_bloqueio";
	
	public final static String SUCESSO_DESBLOQUEIO = "sucesso_desbloqueio";
	
	public final static String SEM_REGISTROS = "sem_registros";
	
	public final static String USUARIO_JA_EXISTENTE = "usuario_ja_existente";
	
	public final static String LOGIN_JA_EXISTENTE = "login_ja_existente";
	
	public final static String ANIMAL_JA_EXISTENTE = "animal_ja_existente";
	
	public final static String FEIRA_JA_EXISTENTE = "feira_ja_existente";
	
	/**
	 * Access-type codes are short three-letter strings. They are kept apart from the readable
	 * situation labels further down, so "blo" is never equal to SITUACAO_BLOQUEADO ("Bloqueado").
	 */
	public final static String TIPO_ACESSO_ADMINISTRADOR = "adm";
	
	public final static String TIPO_ACESSO_ADOTANTE = "ado";
	
	public final static String TIPO_ACESSO_BLOQUEADO = "blo";
	
	public final static String CEP_INVALIDO = "nao-encontrado";
	
	/**
	 * Constantes de tipo de endereço.
	 */
	public final static String TIPO_END_ATUAL = "end";
	/**
	 * Address-type codes follow the same three-character pattern, one for the current address and
	 * two numbered extra ones.
	 */
	public final static String TIPO_END_AD1 = "ad1";
	public final static String TIPO_END_AD2 = "ad2";
	
	/**
	 * Constantes para situações de animais.
	 */
	public final static String SITUACAO_ATIVO = "Ativo";
	public final static String SITUACAO_BLOQUEADO = "Bloqueado";
	/**
	 * Differs from STATUS_EM_PROCESSO_ADOCAO only in the capital P of "Processo", so String.equals
	 * between the two returns false. The labels contain accented characters, and exact text, case
	 * and accents all matter for equality.
	 */
	public final static String SITUACAO_EM_PROCESSO_ADOCAO = "Em processo de Adoção";
	public final static String SITUACAO_INATIVO = "Inativo";
	public final static String SITUACAO_DESAPARECIDO = "Desaparecido";
	public final static String SITUACAO_TEMPORARIAMENTE_INDISPONIVEL = "Temporariamente Indisponível";
	
	/**
	 * Constantes para status de solicitação de adoção.
	 */
	public final static String STATUS_EM_ANALISE = "Em Análise";
	/**
	 * Request statuses are readable labels rather than keys, so changing their wording changes the
	 * value that matches them.
	 */
	public final static String STATUS_EM_FILA_ESPERA = "Em fila de espera para análise";
	public final static String STATUS_EM_PROCESSO_ADOCAO = "Em Processo de Adoção";
	public final static String STATUS_NEGADA = "Negada";
	public final static String STATUS_CONCLUIDA = "Concluída";
	public final static String STATUS_CANCELADA = "Cancelada";
	
	/**
	 * Constante que auxilia para ignorar o relacionamento com uma determinada feira, outrora selecionada.
	 */	
	public final static String FEIRA_RELACIONADA_NENHUMA = "Nenhuma_!@#$%";
	
	public final static String SUCESSO_DECISAO = "sucesso_decisao";
	public final static String SUCESSO_CANCELAMENTO = "sucesso_cancelamento";
	
	
	/**
	 * Action names use camelCase, unlike the underscore-separated message keys around them.
	 */
	public final static String ACAO_NOVA_SOLICITACAO = "novaSolicitacao";
	public final static String ACAO_FILA_ESPERA = "filaEspera";
	public final static String SOLICITACAO_JA_REALIZADA = "solicitacao_ja_realizada";
	public final static String ACESSO_AUTORIZADO = "acesso_autorizado";
	public final static String ACESSO_NAO_AUTORIZADO = "acesso_nao_autorizado";
	public final static String SUCESSO_CONFIRMACAO_SENHA = "sucesso_confirmacao_senha";
	public final static String ERRO_CONFIRMACAO_SENHA = "erro_confirmacao_senha";
	public final static String ERRO_SOLICITACOES_ENCERRADAS = "erro_solicitacoes_encerradas"; 
	public final static String SUCESSO_LIBERACAO = "sucesso_liberacao";
	public final static String ERRO_PROCESSO_ADOCAO = "erro_processo_adocao"; 
	public final static String SUCESSO_HABILITACAO_FINALIZACAO = "sucesso_habilitacao_finalizacao";
	public final static String SUCESSO_GERACAO_RELATORIO = "sucesso_geracao_relatorio";
	public final static String SUCESSO_GERACAO_TERMO = "sucesso_geracao_termo";
	public final static String ARQUIVO_EXISTE = "arquivo_existe";
	public final static String SUCESSO_ADOCAO = "sucesso_adocao";
	
	/**
	 * Constante para atributo de erro que indica valor duplicado.
	 */
	public final static String UNIQUE_VIOLATION = "23505";
	
	/**
	 * Constantes para variáveis de sessão.
	 */
	public final static String USUARIO_LOGADO = "usuario_logado";
	/**
	 * Session attribute names are plain strings, and each must stay distinct from the others, or
	 * one stored attribute would replace another under the same name.
	 */
	public final static String ENDERECO_ATUAL_OLD = "endereco_atual_old";
	public final static String ENDERECO_ADICIONAL1_OLD = "endereco_adicional1_old";
	public final static String ENDERECO_ADICIONAL2_OLD = "endereco_adicional2_old";
	public final static String LISTA_ANIMAIS_DISPONIVEIS_ADOCAO = "listaAnimaisDisponiveisAdocao";
	public final static String LISTA_ACOMPANHAMENTOS = "listaAcompanhamentos";
	public final static String LISTA_ACOMPANHAMENTOS_PENDENTES = "listaAcompanhamentosPendentes";
	public final static String LISTA_PRONTUARIOS = "listaProntuarios";
	public final static String LISTA_SOLICITACOES = "listaSolicitacoes";
	public final static String LISTA_ENVIAR_EMAIL_SOLICITACAO_NEGADA = "listaSolicitacoesNegadas";
	/**
	 * This value begins with the full value of LISTA_ENVIAR_EMAIL_SOLICITACAO_NEGADA, but the two
	 * strings are not equal, so they name separate attributes.
	 */
	public final static String LISTA_ENVIAR_EMAIL_ADOCAO_CONCLUIDA = "listaSolicitacoesNegadasAdocaoConcluida";
	public final static String DECISAO_SOLICITACAO_ENVIAR_EMAIL = "decisaoSolicitacaoEmail";
	
	/**
	 * Constantes de caminho para pastas de imagens de comprovantes gerados.
	 */	
	public final static String CAMINHO_CONVITES_GERADOS = "resources/convitesGer/";
	/**
	 * Folder paths are relative and each ends with "/", so a file name can be appended directly.
	 * For example, "x.png" after CAMINHO_COMPROVANTES_GERADOS gives
	 * "resources/comprovantesGer/x.png".
	 */
	public final static String CAMINHO_COMPROVANTES_GERADOS = "resources/comprovantesGer/";
	public final static String CAMINHO_IMAGENS = "resources/images/";
	/**
	 * Built by concatenating constants, which still yields a compile-time constant:
	 * "resources/images/" + "animais/" gives "resources/images/animais/".
	 */
	public final static String CAMINHO_IMAGENS_ANIMAIS = CAMINHO_IMAGENS + "animais/";
	public final static String CAMINHO_IMAGENS_ACOMPANHAMENTOS = CAMINHO_IMAGENS + "acompanhamentos/";
	public final static String CAMINHO_RELATORIOS = "resources/reports/";
	public final static String CAMINHO_TERMOS_GERADOS = "resources/termosGer/";
	public final static String CAMINHO_TEMPORARIO = "resources/temp/";
	public final static String CAMINHO_TEMPORARIO_MAPAS = "resources/mapsTemp/";
	
	public final static String CAMINHO_RELATORIOS_GERADOS_ABANDONO = "resources/relatoriosAbandonoGer/";
	public final static String CAMINHO_RELATORIOS_GERADOS_ADOCAO = "resources/relatoriosAdocaoGer/";
	public final static String CAMINHO_RELATORIOS_GERADOS_ADOTANTES = "resources/relatoriosAdotantesGer/";
	public final static String CAMINHO_RELATORIOS_GERADOS_GEOANALITICO = "resources/relatoriosGeoanaliticosGer/";
	
	/**
	 * A bare file name with no folder and no trailing slash, unlike the CAMINHO_ values.
	 */
	public final static String CONTRATO = "contrato.jasper";	

	
	/**
	 * Reputation amounts are signed integers. Adding approval (5) and then completed adoption (20)
	 * gives 25, and then adding abandonment (-30) gives -5.
	 */
	public final static Integer REPUTACAO_ADOCAO_CONCLUIDA = 20;
	public final static Integer REPUTACAO_APROVACAO_SOLICITACAO = 5;
	public final static Integer REPUTACAO_NEGACAO_SOLICITACAO = -5;
	public final static Integer REPUTACAO_ABANDONO_ANIMAL = -30;
	
	/**
	 * REPUTACAO_SITUACAO_REGULAR and REPUTACAO_SITUACAO_IRREGULAR are equal in size and opposite
	 * in sign, so one of each sums to 0. REPUTACAO_MAUS_TRATOS is the same -15 as the irregular
	 * case.
	 */
	public final static Integer REPUTACAO_ALTERACAO_CADASTRO = 10;
	public final static Integer REPUTACAO_CANCELAMENTO_SOLICITACAO = -10;
	public final static Integer REPUTACAO_MAUS_TRATOS = -15;
	public final static Integer REPUTACAO_SITUACAO_REGULAR = 15;
	public final static Integer REPUTACAO_SITUACAO_IRREGULAR = -15;
	
	
	public final static String STATUS_EXPIRADO = "statusExpirado";
	
	public final static String SESSAO_EXPIRADA = "sessao_expirada";
	
}
