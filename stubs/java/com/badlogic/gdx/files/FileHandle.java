// Stand-in for the engine's FileHandle: reads assets (Android assets, else the class path) and reads/writes real files.
package com.badlogic.gdx.files;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileHandle {
    private final String path;
    private final FileType type;
    private final File file;
    private final android.content.res.AssetManager assets;

    /** An absolute handle on the given file. */
    public FileHandle(File file) {
        this(file.getPath(), FileType.Absolute, file, null);
    }

    /**
     * @param path the path as given; file the resolved file (Local, External, Absolute);
     *             assets where Internal handles read first (may be null).
     */
    public FileHandle(String path, FileType type, File file, android.content.res.AssetManager assets) {
        this.path = path.replace('\\', '/');
        this.type = type;
        this.file = file;
        this.assets = assets;
    }

    public String path() {
        return path;
    }

    public String name() {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    public String extension() {
        String name = name();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public InputStream read() {
        try {
            if (type == FileType.Internal) {
                if (assets != null) {
                    try {
                        return assets.open(path);
                    } catch (IOException ignored) {
                        // fall back to the class path
                    }
                }
                InputStream in = FileHandle.class.getResourceAsStream("/" + path);
                if (in == null) throw new GdxRuntimeException("File not found: " + path + " (Internal)");
                return in;
            }
            // Only the file is read, whereas libGDX also tries the class path for a missing Local
            // file.
            return new FileInputStream(file);
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading file: " + path + " (" + type + ")");
        }
    }

    public byte[] readBytes() {
        try (InputStream in = read()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading file: " + path + " (" + type + ")");
        }
    }

    /** The whole file as UTF-8 text. */
    public String readString() {
        // Always UTF-8, whereas libGDX's no-argument readString uses the platform default charset.
        return new String(readBytes(), StandardCharsets.UTF_8);
    }

    public boolean exists() {
        if (type != FileType.Internal) return file.exists();
        if (assets != null) {
            try {
                assets.open(path).close();
                return true;
            } catch (IOException ignored) {
                // fall back to the class path
            }
        }
        return FileHandle.class.getResource("/" + path) != null;
    }

    /** Writes text as UTF-8, creating parent directories. */
    public void writeString(String string, boolean append) {
        // Always UTF-8, whereas libGDX's two-argument writeString uses the platform default
        // charset.
        writeBytes(string.getBytes(StandardCharsets.UTF_8), append);
    }

    public void writeBytes(byte[] bytes, boolean append) {
        if (type == FileType.Internal) throw new GdxRuntimeException("Cannot write to an internal file: " + path);
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new GdxRuntimeException("Error writing file: " + path + " (" + type + ")");
        }
    }

    @Override
    public String toString() {
        return path;
    }
}
