package com.garritia.baixaki.models;

import java.util.Date;

/**
 * Plain data holder used as both a response type and a request body in CollectionService. Unset
 * fields stay at their defaults: 0 for ints, null for the strings and the date, false for
 * colecaoHome.
 */
public class CollectionModel {

	private int codColecaoAndroid;
	private int codIdioma;
	private String titulo;
	private String urlImagemFundo;
	private boolean colecaoHome;
	private Date dataInicio;
	private String retranca;
	private int quantidadeProgramas;

	public CollectionModel() {}
	
	/**
	 * Only the id is set, so every other field keeps its default.
	 */
	public CollectionModel(int codColecao) {
		
		setCodColecaoAndroid(codColecao);
		
	}
	
	/**
	 * @return the codColecaoAndroid
	 */
	public int getCodColecaoAndroid() {
		return codColecaoAndroid;
	}
	/**
	 * @param codColecaoAndroid the codColecaoAndroid to set
	 */
	public void setCodColecaoAndroid(int codColecaoAndroid) {
		this.codColecaoAndroid = codColecaoAndroid;
	}
	/**
	 * @return the codIdioma
	 */
	public int getCodIdioma() {
		return codIdioma;
	}
	/**
	 * @param codIdioma the codIdioma to set
	 */
	public void setCodIdioma(int codIdioma) {
		this.codIdioma = codIdioma;
	}
	/**
	 * @return the titulo
	 */
	public String getTitulo() {
		return titulo;
	}
	/**
	 * @param titulo the titulo to set
	 */
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	/**
	 * @return the urlImagemFundo
	 */
	public String getUrlImagemFundo() {
		return urlImagemFundo;
	}
	/**
	 * @param urlImagemFundo the urlImagemFundo to set
	 */
	public void setUrlImagemFundo(String urlImagemFundo) {
		this.urlImagemFundo = urlImagemFundo;
	}
	/**
	 * @return the colecaoHome
	 */
	public boolean isColecaoHome() {
		return colecaoHome;
	}
	/**
	 * @param colecaoHome the colecaoHome to set
	 */
	public void setColecaoHome(boolean colecaoHome) {
		this.colecaoHome = colecaoHome;
	}
	/**
	 * @return the dataInicio
	 */
	public Date getDataInicio() {
		return dataInicio;
	}
	/**
	 * @param dataInicio the dataInicio to set
	 */
	public void setDataInicio(Date dataInicio) {
		// The Date is stored by reference, so later changes the caller makes to it show up here.
		this.dataInicio = dataInicio;
	}
	/**
	 * @return the retranca
	 */
	public String getRetranca() {
		return retranca;
	}

	/**
	 * @param retranca the retranca to set
	 */
	public void setRetranca(String retranca) {
		this.retranca = retranca;
	}

	/**
	 * @return the quantidadeProgramas
	 */
	public int getQuantidadeProgramas() {
		return quantidadeProgramas;
	}

	/**
	 * @param quantidadeProgramas the quantidadeProgramas to set
	 */
	public void setQuantidadeProgramas(int quantidadeProgramas) {
		this.quantidadeProgramas = quantidadeProgramas;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// A null title prints as "null". For example, titulo "Jogos" with id 12 gives "Jogos[12]".
		return getTitulo() + "[" + getCodColecaoAndroid() + "]";
	}
}
