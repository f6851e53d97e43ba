package app.images;

import android.graphics.ImageDecoder;

/** Stand-in for Flutter's image-decoder header callback: decodes into a software bitmap. */
public final class HeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    public final Object owner;

    public HeaderListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
