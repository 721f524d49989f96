// Stand-in for the outside image loader's request builder: builds a Coil ImageRequest for the URL in data.
package imagerequest;

import android.content.Context;
import android.widget.ImageView;

import coil.request.ImageRequest;

public final class ImageRequestBuilder {
    public Object data;
    private final ImageRequest.Builder builder;

    public ImageRequestBuilder(Context context) {
        builder = new ImageRequest.Builder(context);
    }

    public void target(ImageView imageView) {
        builder.target(imageView);
    }

    public void crossfade() {
        builder.crossfade(true);
    }

    public void placeholder(int drawableResId) {
        builder.placeholder(drawableResId);
    }

    public ImageRequest build() {
        return builder.data(data).build();
    }
}
