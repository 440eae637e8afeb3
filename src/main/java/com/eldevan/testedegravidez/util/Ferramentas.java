package com.eldevan.testedegravidez.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.eldevan.testedegravidez.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Pequenas rotinas usadas pelo início: a conexão, as datas dos posts e os endereços da página e do grupo.
 */
public class Ferramentas {

    //Verdadeiro quando a rede ativa está conectada
    public static boolean isConnected(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo rede = cm.getActiveNetworkInfo();
        return rede != null && rede.isConnected();
    }

    //Converte a data de um post (2026-12-15T10:00:00+0000) para a data e hora locais (15/12/2026 10:00)
    public static String converteData(String data) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(data));
        } catch (ParseException e) {
            //Texto que não é uma data volta como veio
            return data;
        }
    }

    public static Intent getOpenFacebookGroupIntent(Context c) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(c.getString(R.string.url_grupo)));
    }

    public static Intent getOpenFacebookPageIntent(Context c) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(c.getString(R.string.url_pagina)));
    }
}
