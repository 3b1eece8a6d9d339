/*
 * Decoder that, for a File model, returns a FileFetcher wrapping the same file; width, height and
 * options are ignored.
 */
package app.loader;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

import load.DecodeOptions;
import load.Decoder;

public class FileLoaderFactory implements Decoder {
    @Override
    public Resource decode(Object model, int width, int height, DecodeOptions options) {
        // The model is cast to File, so any other model type throws ClassCastException here.
        return buildFetcher((File) model, width, height, options);
    }

    @Override
    public boolean handles(Object model, DecodeOptions options) {
        // canLoad accepts every File, so handles is true for any File model and throws
        // ClassCastException for other types.
        return canLoad((File) model, options);
    }

    public Resource<File> buildFetcher(File model, int width, int height, DecodeOptions options) {
        return new FileFetcher(model);
    }

    public boolean canLoad(File model, DecodeOptions options) {
        return true;
    }

}
