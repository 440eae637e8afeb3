/*
 * Holds five public string fields for a news item, all set by the constructor, with getters for
 * data and url_post and a setter for data.
 */
package com.eldevan.testedegravidez.pojos;

public class Pojo_News {

    public Pojo_News(String data, String descricao, String imagem, String url_post, String codigo) {
        this.data = data;
        this.descricao = descricao;
        this.imagem = imagem;
        this.url_post = url_post;
        this.codigo = codigo;
    }

    public String data, descricao, imagem, url_post, codigo;

    public String getData () {
        return data;
    }

    public void setData (String data) {
        this.data = data;
    }

    public String getUrl_post () {
        return url_post;
    }
}
