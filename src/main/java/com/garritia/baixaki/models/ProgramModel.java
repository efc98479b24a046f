package com.garritia.baixaki.models;

import com.garritia.baixaki.utils.enums.ItemType;
import com.garritia.baixaki.utils.itrf.Listable;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so every field's runtime value must be serializable too. That includes the
 * SaleModel in Promocao and whatever List implementations are set.
 */
public class ProgramModel implements Serializable, Listable{

	/**
	 * Keep this value fixed, or instances serialized earlier will fail to deserialize.
	 */
	private static final long serialVersionUID = -7921226389072796485L;
	private int Codprog;
	private double Preco;
	private String Nomeprog;
	private String Shot;
	private String ImagemDestaque;
	private String Chamada;
	private String Url1;
	private String Package;
	private String Nossa_opiniao;
	private String Tamanho;
	private String Empresa;
	/**
	 * Kept as an int flag. isExisteCompraInterna treats only the value 1 as true.
	 */
	private int existeCompraInterna;
	private List<String> GaleriaImagens;
	private List<String> GaleriaImagensThumbs;
	private boolean EmColecaoHome;
	private boolean IsAd;
	/**
	 * Null when no sale is attached. Nothing here fills it in.
	 */
	private SaleModel Promocao;
	
	public ProgramModel() {
	}
	
	public ProgramModel(int codprog) {
		setCodprog(codprog);
	}
	
	/**
	 * @return the codprog
	 */
	public int getCodprog() {
		return Codprog;
	}

	/**
	 * @param codprog the codprog to set
	 */
	public void setCodprog(int codprog) {
		Codprog = codprog;
	}

	/**
	 * @return the preco
	 */
	public double getPreco() {
		return Preco;
	}

	/**
	 * @param preco the preco to set
	 */
	public void setPreco(double preco) {
		Preco = preco;
	}

	/**
	 * @return the shot
	 */
	public String getShot() {
		return Shot;
	}

	/**
	 * @param shot the shot to set
	 */
	public void setShot(String shot) {
		Shot = shot;
	}

	/**
	 * @return the imagemDestaque
	 */
	public String getImagemDestaque() {
		return ImagemDestaque;
	}

	/**
	 * @param imagemDestaque the imagemDestaque to set
	 */
	public void setImagemDestaque(String imagemDestaque) {
		ImagemDestaque = imagemDestaque;
	}

	/**
	 * @return the nomeprog
	 */
	public String getNomeprog() {
		return Nomeprog;
	}

	/**
	 * @param nomeprog the nomeprog to set
	 */
	public void setNomeprog(String nomeprog) {
		Nomeprog = nomeprog;
	}

	/**
	 * @return the chamada
	 */
	public String getChamada() {
		return Chamada;
	}

	/**
	 * @param chamada the chamada to set
	 */
	public void setChamada(String chamada) {
		Chamada = chamada;
	}

	/**
	 * @return the url1
	 */
	public String getUrl1() {
		return Url1;
	}

	/**
	 * @param url1 the url1 to set
	 */
	public void setUrl1(String url1) {
		Url1 = url1;
	}

	/**
	 * @return the package1
	 */
	public String getPackage() {
		return Package;
	}

	/**
	 * @param package1 the package1 to set
	 */
	public void setPackage(String package1) {
		Package = package1;
	}

	/**
	 * @return the nossa_opiniao
	 */
	public String getNossa_opiniao() {
		return Nossa_opiniao;
	}

	/**
	 * @param nossa_opiniao the nossa_opiniao to set
	 */
	public void setNossa_opiniao(String nossa_opiniao) {
		Nossa_opiniao = nossa_opiniao;
	}

	/**
	 * @return the tamanho
	 */
	public String getTamanho() {
		return Tamanho;
	}

	/**
	 * @param tamanho the tamanho to set
	 */
	public void setTamanho(String tamanho) {
		Tamanho = tamanho;
	}

	/**
	 * @return the empresa
	 */
	public String getEmpresa() {
		return Empresa;
	}

	/**
	 * @param empresa the empresa to set
	 */
	public void setEmpresa(String empresa) {
		Empresa = empresa;
	}

	/**
	 * @return the existeCompraInterna
	 */
	public boolean isExisteCompraInterna() {
		// Only exactly 1 counts as true, so 0, 2 or -1 all read as false.
		return existeCompraInterna == 1;
	}

	/**
	 * @return the existeCompraInterna
	 */
	public int getExisteCompraInterna() {
		return existeCompraInterna;
	}
	
	/**
	 * @param existeCompraInterna the existeCompraInterna to set
	 */
	public void setExisteCompraInterna(int existeCompraInterna) {
		this.existeCompraInterna = existeCompraInterna;
	}

	/**
	 * @return the galeriaImagens
	 */
	public List<String> getGaleriaImagens() {
		// Returns the stored list itself. Changes through it alter this model.
		return GaleriaImagens;
	}
	
	/**
	 * @param galeriaImagens the galeriaImagens to set
	 */
	public void setGaleriaImagens(List<String> galeriaImagens) {
		GaleriaImagens = galeriaImagens;
	}

	/**
	 * @return the galeriaImagensThumbs
	 */
	public List<String> getGaleriaImagensThumbs() {
		return GaleriaImagensThumbs;
	}
	
	/**
	 * @param galeriaImagensThumbs the galeriaImagensThumbs to set
	 */
	public void setGaleriaImagensThumbs(List<String> galeriaImagensThumbs) {
		GaleriaImagensThumbs = galeriaImagensThumbs;
	}
	
	/**
	 * @return the emColecaoHome
	 */
	public boolean isEmColecaoHome() {
		return EmColecaoHome;
	}
	
	/**
	 * @param emColecaoHome the emColecaoHome to set
	 */
	public void setEmColecaoHome(boolean emColecaoHome) {
		EmColecaoHome = emColecaoHome;
	}
	
	/**
	 * @return the isAd
	 */
	public boolean isAd() {
		return IsAd;
	}
	
	/**
	 * @param isAd the isAd to set
	 */
	public ProgramModel setAd(boolean isAd) {
		IsAd = isAd;
		return this;
	}
	
	public SaleModel getPromocao() {
		return Promocao;
	}
	
	public void setPromocao(SaleModel promocao) {
		Promocao = promocao;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// A null name prints as "null". For example, "Editor" with codprog 7 gives "Editor[7]".
		return getNomeprog() + "[" + getCodprog() + "]";
	}

	/**
	 * The order sets precedence. An ad is always Baidu, even when EmColecaoHome is also true.
	 */
	@Override
	public ItemType getType() {
		if(isAd())
			return ItemType.Baidu;
		if(isEmColecaoHome())
			return ItemType.Collection;
		return ItemType.Regular;
	}

	/**
	 * In search, EmColecaoHome is ignored. Only the ad flag changes the type.
	 */
	public ItemType getSearchType(){
		if(isAd())
			return ItemType.Baidu;
		return ItemType.Search;
	}
}
