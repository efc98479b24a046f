package com.garritia.baixaki.models;

import java.util.Date;

/**
 * Request body for every DeviceService call. Each constructor fills only chaveDispositivo plus at
 * most one other field. The rest keep their defaults: 0 for ints and null for the dates and
 * strings.
 */
public class DeviceModel {
	
	private int idRegistroDispositivos;
	private String chaveDispositivo;
	private Date dtCadastro;
	private Date dtUltimoLogin;
	private String androidPushKey;
	private int tipoNotificacao;

	public DeviceModel() {}
	
	public DeviceModel(String chaveDispositivo){
		setChaveDispositivo(chaveDispositivo);
	}
	
	/**
	 * tipoNotificacao stays 0 here.
	 */
	public DeviceModel(String chaveDispositivo, String androidPushKey){
		setChaveDispositivo(chaveDispositivo);
		setAndroidPushKey(androidPushKey);
	}
	
	/**
	 * androidPushKey stays null here.
	 */
	public DeviceModel(String chaveDispositivo, int tipoNotificacao) {
		setChaveDispositivo(chaveDispositivo);
		setTipoNotificacao(tipoNotificacao);
	}
	
	/**
	 * @return the idRegistroDispositivos
	 */
	public int getIdRegistroDispositivos() {
		return idRegistroDispositivos;
	}
	/**
	 * @param idRegistroDispositivos the idRegistroDispositivos to set
	 */
	public void setIdRegistroDispositivos(int idRegistroDispositivos) {
		this.idRegistroDispositivos = idRegistroDispositivos;
	}
	/**
	 * @return the chaveDispositivo
	 */
	public String getChaveDispositivo() {
		return chaveDispositivo;
	}
	/**
	 * @param chaveDispositivo the chaveDispositivo to set
	 */
	public void setChaveDispositivo(String chaveDispositivo) {
		this.chaveDispositivo = chaveDispositivo;
	}
	/**
	 * @return the dtCadastro
	 */
	public Date getDtCadastro() {
		return dtCadastro;
	}
	/**
	 * @param dtCadastro the dtCadastro to set
	 */
	public void setDtCadastro(Date dtCadastro) {
		this.dtCadastro = dtCadastro;
	}
	/**
	 * @return the dtUltimoLogin
	 */
	public Date getDtUltimoLogin() {
		return dtUltimoLogin;
	}
	/**
	 * @param dtUltimoLogin the dtUltimoLogin to set
	 */
	public void setDtUltimoLogin(Date dtUltimoLogin) {
		// The Date is kept by reference, not copied.
		this.dtUltimoLogin = dtUltimoLogin;
	}
	/**
	 * @return the androidPushKey
	 */
	public String getAndroidPushKey() {
		return androidPushKey;
	}
	/**
	 * @param androidPushKey the androidPushKey to set
	 */
	public void setAndroidPushKey(String androidPushKey) {
		this.androidPushKey = androidPushKey;
	}
	
	/**
	 * @return the tipoNotificacao
	 */
	public int getTipoNotificacao() {
		return tipoNotificacao;
	}
	
	/**
	 * @param tipoNotificacao the tipoNotificacao to set
	 */
	public void setTipoNotificacao(int tipoNotificacao) {
		this.tipoNotificacao = tipoNotificacao;
	}

}
