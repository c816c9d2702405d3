/*
 * Static helpers for file and text data, with no shared state, so they can be called in any order.
 * unzip extracts every entry of a zip archive beneath a destination folder and rejects any entry
 * whose canonical path falls outside it. toStringArray copies a JSON array's children into a
 * String array, and split breaks text at a terminator into trimmed, non-empty lines.
 */
package app.core;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils2
{
    /**
     * Entries are read in archive order from one stream. Each directory entry becomes a folder,
     * and each file entry is created if absent and then overwritten with that entry's bytes. Any
     * exception stops extraction but leaves the entries already written on disk, and the finally
     * block closes the input stream.
     */
    public static void unzip(File zipFile, File location) throws Exception
    {
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry ze;
        try
        {
            // Ruta base para validar que las entradas no salgan del destino
            String basePath = location.getCanonicalPath() + File.separator;
            while ((ze = zipInputStream.getNextEntry()) != null)
            {
                String fileName = ze.getName();
                if (ze.isDirectory())
                {
                    // Se crea la carpeta actual
                    fileName = fileName.substring(0,fileName.length()-1);
                    // Directory entry names end with a slash, which the line above strips, so
                    // "assets/img/" becomes "assets/img".
                    File folder = new File(location.getPath() + File.separator + fileName);
                    // The separator is added to both sides so that a sibling such as "/out/dataX"
                    // does not pass as inside "/out/data". A name like "../x" resolves outside
                    // basePath and throws.
                    if (!(folder.getCanonicalPath() + File.separator).startsWith(basePath))
                        throw new IOException("Entrada fuera del destino: " + fileName);
                    folder.mkdirs();
                }
                else
                {
                    // Se crea un archivo con el mismo nombre que el archivo actual
                    File newFile = new File(location.getPath() + File.separator + fileName);
                    // No separator is appended here, because a file inside the destination already
                    // extends basePath, as "/out/data/a.txt" does.
                    if (!newFile.getCanonicalPath().startsWith(basePath))
                        throw new IOException("Entrada fuera del destino: " + fileName);
                    //Si no existe se crea
                    if(!newFile.exists())
                    {
                        // Parent folders are created because a file entry can arrive before its
                        // directory entry, or without one.
                        newFile.getParentFile().mkdirs();
                        newFile.createNewFile();
                    }

                    // Se copian los datos a un archivo en disco
                    FileOutputStream outputStream = new FileOutputStream(newFile);
                    try
                    {
                        byte[] buffer = new byte[1024];
                        int len;
                        // read returns -1 at the end of the current entry, not at the end of the
                        // archive, so only this entry's bytes are copied.
                        while ((len = zipInputStream.read(buffer)) != -1)
                        {
                            outputStream.write(buffer, 0, len);
                            outputStream.flush();
                        }
                    }
                    finally
                    {
                        outputStream.close();
                    }
                }
            }
        }
        finally
        {
            zipInputStream.close();
        }
    }

    /**
     * Returns null for null input. Otherwise each child is read by index with getString, so the
     * result's length equals value.size.
     */
    public static String[] toStringArray(JsonValue value)
    {
        if(value==null)
            return null;

        String[] strings = new String[value.size];
        for (int c = 0; c < strings.length; c++)
        {
            strings[c] = value.getString(c);
        }
        return strings;
    }

    /**
     * Returns null for null text. Each piece has a trailing carriage return removed and is
     * trimmed, and empty pieces are dropped, so "a\r\n\r\n b" with terminator "\n" yields ["a",
     * "b"].
     */
    public static String[] split(String txt, String lineTerminator)
    {
        if (txt == null) return null;

        // Agregado de texto
        Array<String> lines = new Array<>();

        boolean finished = false;
        int index = 0;
        int nextIndex = 0;

        // Obtener lineas
        while (!finished)
        {
            // Obtener indices
            nextIndex = txt.indexOf(lineTerminator, index);

            // Finalizar si no hay mas lineas
            if (nextIndex == -1)
            {
                // The last piece runs to the end of the text, and setting finished ends the loop
                // once it has been added.
                nextIndex = txt.length();
                finished = true;
            }

            // Obtener limite
            int limit = nextIndex > index && txt.charAt(nextIndex - 1) == '\r' ? nextIndex - 1 : nextIndex;

            // Agregar linea a la lista
            String line = txt.substring(index, limit).trim();

            if (!line.equals(""))
            {
                lines.add(line);
            }

            // Skips the whole terminator, which may be longer than one character.
            index = nextIndex + lineTerminator.length();
        }
        // Array de salida
        return lines.toArray(String.class);
    }
}
