// Stand-in for the outside image loader that the stock rows use: hands each request on to Coil's ImageLoader.
package imageloader;

import coil.ImageLoader;
import coil.request.ImageRequest;

public final class ImageLoaderClient {
    private final ImageLoader loader;

    ImageLoaderClient(ImageLoader loader) {
        this.loader = loader;
    }

    public void enqueue(ImageRequest request) {
        loader.enqueue(request);
    }
}
