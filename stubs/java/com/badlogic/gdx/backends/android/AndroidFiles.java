// Stand-in for the engine's Android files: internal handles read the activity's assets, the others real files.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

class AndroidFiles implements Files {
    private final Context context;

    AndroidFiles(Context context) {
        this.context = context;
    }

    @Override
    public FileHandle getFile(String path) {
        return local(path);
    }

    @Override
    public FileHandle external(String path) {
        return new FileHandle(path, FileType.External, new File(Environment.getExternalStorageDirectory(), path), null);
    }

    @Override
    public FileHandle internal(String path) {
        return new FileHandle(path, FileType.Internal, null, context.getAssets());
    }

    @Override
    public FileHandle local(String path) {
        return new FileHandle(path, FileType.Local, new File(context.getFilesDir(), path), null);
    }
}
