/*
 * Serializable record of one promotion on a program: an id, prior and current prices held as
 * doubles, a start and end date, extra text and the program's code, each kept in a field with a
 * getter and setter that store values as given.
 */
package com.garritia.baixaki.models;

import java.io.Serializable;
import java.util.Date;

public class SaleModel implements Serializable {
	
	/**
	 * Fixed serialization version; ProgramModel is Serializable and holds a SaleModel in its
	 * Promocao field, so this class must be serializable too.
	 */
	private static final long serialVersionUID = 1L;
	
	private int CodPromocao;
	private double TextoPrecoEra;
	private double TextoPrecoAgora;
	private Date DataInicio;
	private Date DataFim;
	private String TextoAdicional;
	private int CodPrograma;
	
	public SaleModel() {
	}
	
	
	/**
	 * Reads and writes the CodPromocao field, though the accessor names are spelled CodPromcao.
	 */
	public int getCodPromcao() {
		return CodPromocao;
	}

	public void setCodPromcao(int codPromcao) {
		CodPromocao = codPromcao;
	}

	public double getTextoPrecoEra() {
		return TextoPrecoEra;
	}

	public void setTextoPrecoEra(double textoPrecoEra) {
		TextoPrecoEra = textoPrecoEra;
	}

	public double getTextoPrecoAgora() {
		return TextoPrecoAgora;
	}

	public void setTextoPrecoAgora(double textoPrecoAgora) {
		TextoPrecoAgora = textoPrecoAgora;
	}

	public Date getDataInicio() {
		return DataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		DataInicio = dataInicio;
	}

	public Date getDataFim() {
		return DataFim;
	}

	public void setDataFim(Date dataFim) {
		DataFim = dataFim;
	}

	public String getTextoAdicional() {
		return TextoAdicional;
	}

	public void setTextoAdicional(String textoAdicional) {
		TextoAdicional = textoAdicional;
	}

	public int getCodPrograma() {
		return CodPrograma;
	}

	public void setCodPrograma(int codPrograma) {
		CodPrograma = codPrograma;
	}
	
}
