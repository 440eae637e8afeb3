package com.eldevan.testedegravidez.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * Esta classe contem algumas pequenas rotinas de suporte a manipulação de arquivos
 */

public class FileUtils {


    /**
     * Reads the whole raw resource mRes as UTF-8 text. On an IOException the text read so far is
     * returned, which can be an empty string.
     */
    public static String getJson(Context context, int mRes){

        InputStream is = context.getResources().openRawResource(mRes);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];

        //Lendo o arquivo JSON de acordo com a variavel mRes localizado em raw
        try {
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int n;
            // read returns -1 at end of stream; each pass copies up to 1024 chars.
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return writer.toString();
    }
}
