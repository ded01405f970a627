-- Tabelas do sistema ViraLata e as linhas de consulta que os DAOs procuram pelo texto.
SET client_encoding = 'UTF8';

CREATE TABLE Cidade (
	idCidade serial PRIMARY KEY,
	nome varchar NOT NULL,
	estado varchar NOT NULL
);

CREATE TABLE Status (
	idStatus serial PRIMARY KEY,
	descricao varchar NOT NULL
);

CREATE TABLE Situacao (
	idSituacao serial PRIMARY KEY,
	descricao varchar NOT NULL
);

CREATE TABLE TipoMoradia (
	idTipoMoradia serial PRIMARY KEY,
	descricao varchar NOT NULL
);

CREATE TABLE PossiveisLocais (
	idPossiveisLocais serial PRIMARY KEY,
	nome varchar NOT NULL,
	latitude double precision,
	longitude double precision,
	idCidade_Cidade integer
);

CREATE TABLE Feira (
	idFeira serial PRIMARY KEY,
	nomeFeira varchar NOT NULL UNIQUE,
	dataInicio timestamp,
	dataEncerramento timestamp,
	ativo boolean,
	idPossiveisLocais_PossiveisLocais integer,
	organizadorResponsavel varchar,
	numeroAnimais integer
);

CREATE TABLE Animal (
	idAnimal serial PRIMARY KEY,
	nome varchar,
	dataNascimento date,
	raca varchar,
	cor varchar,
	especie varchar,
	resenha varchar,
	dataCadastro date,
	idSituacao_Situacao integer,
	idFeira_Feira integer,
	porte varchar,
	pelagem varchar,
	deformidade varchar,
	origemCadastro varchar,
	localidadeLatitude double precision,
	localidadeLongitude double precision,
	sexo varchar,
	codigoAnimal varchar,
	foto varchar
);

CREATE TABLE HistoricoFeiraAnimal (
	idHistoricoFeiraAnimal serial PRIMARY KEY,
	idFeira_Feira integer,
	idAnimal_Animal integer,
	dataRegistro timestamp
);

CREATE TABLE Prontuario (
	idProntuario serial PRIMARY KEY,
	idAnimal_Animal integer,
	dataRegistro date,
	registroAntiRabica varchar,
	registroMultipla varchar,
	registroCastracao varchar,
	controleParasitas varchar,
	veterinarioResponsavel varchar,
	patologia varchar,
	ativo boolean
);

-- cpfCnpj e email vem antes de login: num cadastro repetido o primeiro conflito informado e o do
-- cpfCnpj, que os DAOs tratam como usuario_ja_existente.
CREATE TABLE Usuario (
	idUsuario serial PRIMARY KEY,
	nome varchar NOT NULL,
	cpfCnpj varchar UNIQUE,
	email varchar UNIQUE,
	login varchar NOT NULL UNIQUE,
	senha varchar NOT NULL,
	dataNascimento date,
	rg varchar,
	tipoAcesso varchar NOT NULL,
	telefoneCelular varchar,
	emp_nomeFantasia varchar,
	emp_razaoSocial varchar,
	tipoPessoa varchar
);

CREATE TABLE Adotante (
	idAdotante serial PRIMARY KEY,
	idUsuario_Usuario integer,
	rendaFamiliar real,
	criancasEmCasa integer,
	quantidadeAnimais integer,
	reputacao integer
);

CREATE TABLE Endereco (
	idEndereco serial PRIMARY KEY,
	idUsuario_Usuario integer,
	idCidade_Cidade integer,
	rua varchar,
	numero integer,
	cep integer,
	bairro varchar,
	telefone varchar,
	complemento varchar,
	areaMoradia real,
	tipoEndereco varchar,
	ativo boolean
);

CREATE TABLE Moradia (
	idMoradia serial PRIMARY KEY,
	idAdotante_Adotante integer,
	idTipoMoradia_TipoMoradia integer,
	idEndereco_Endereco integer
);

CREATE TABLE SolicitacaoAdocao (
	idSolicitacaoAdocao serial PRIMARY KEY,
	idAdotante_Adotante integer,
	idAnimal_Animal integer,
	idUsuario_Usuario integer,
	idFeira_Feira integer,
	idStatus_Status integer,
	dataSolicitacaoAdocao timestamp,
	dataAlteracaoStatus timestamp,
	dataValidadeComparecimento timestamp,
	descricao varchar,
	indicativoTermoGerado boolean,
	idAdminVisualizacao integer,
	validadeVisualizacao timestamp
);

CREATE TABLE Acompanhamento (
	idAcompanhamento serial PRIMARY KEY,
	idSolicitacaoAdocao_SolicitacaoAdocao integer,
	nomeVoluntario varchar,
	statusAcompanhamento varchar,
	comentario varchar,
	imagem varchar,
	dataAcompanhamento timestamp,
	ativo boolean
);

INSERT INTO Status (descricao) VALUES ('Em Análise'), ('Em fila de espera para análise'), ('Em Processo de Adoção'), ('Negada'), ('Concluída'), ('Cancelada');

INSERT INTO Situacao (descricao) VALUES ('Ativo'), ('Inativo'), ('Em processo de Adoção'), ('Desaparecido'), ('Temporariamente Indisponível');

INSERT INTO TipoMoradia (descricao) VALUES ('Casa'), ('Apartamento'), ('Chácara');

INSERT INTO Cidade (nome, estado) VALUES ('São Paulo', 'SP'), ('Campinas', 'SP'), ('Rio de Janeiro', 'RJ'), ('Belo Horizonte', 'MG');

-- feira que representa a ausencia de feira; sem datas, nunca esta em andamento
INSERT INTO Feira (nomeFeira, ativo, numeroAnimais) VALUES ('Nenhuma_!@#$%', true, 0);
