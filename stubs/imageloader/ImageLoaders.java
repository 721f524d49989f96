// Stand-in for the outside image loader's entry point: gives the client around Coil's shared ImageLoader.
package imageloader;

import android.content.Context;

import coil.Coil;

public final class ImageLoaders {
    private ImageLoaders() {
    }

    public static ImageLoaderClient get(Context context) {
        return new ImageLoaderClient(Coil.imageLoader(context));
    }
}
