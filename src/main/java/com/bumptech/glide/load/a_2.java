/*
 * Finds an image's orientation or type by offering one data source to each ImageHeaderParser in
 * list order and keeping the first real answer, where -1 for orientation or UNKNOWN for type means
 * none was found. Each public method handles one kind of source: a file descriptor rewinder, an
 * InputStream or a ByteBuffer. It wraps that source in a small reader that runs one parser and
 * then puts the source back where it started. getOrientationInternal and getTypeInternal drive the
 * loop, so every parser reads the same bytes from the same start.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class a_2 {
    /**
     * Each parser gets its own buffered FileInputStream on the descriptor, built with the pool
     * passed as options, instead of sharing one stream across parsers.
     */
    public static int getOrientation(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder rewinder, final ArrayPool options) throws IOException {
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
                InputStream inputStream = null;
                try {
                    // The descriptor is rewound before the stream is opened, so the parser starts
                    // at the beginning whatever an earlier reader left behind.
                    inputStream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), options);
                    return parser.getOrientation(inputStream, options);
                } finally {
                    if (inputStream != null) {
                        try {
                            // A failure while closing is ignored, so it cannot replace the
                            // parser's result or its exception.
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    // Rewinding again after closing leaves the descriptor at its start for the
                    // next parser or for the caller.
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    public static int getOrientation(List<ImageHeaderParser> list, final InputStream stream, final ArrayPool options) throws IOException {
        // A null stream gives -1 without calling any parser.
        if (stream == null) {
            return -1;
        }
        InputStream stream2;
        // A stream that supports mark is used as is, so the caller's own stream is reset between
        // parsers; otherwise a RecyclableBufferedInputStream adds mark and reset.
        if (stream.markSupported()) {
            stream2 = stream;
        } else {
            stream2 = new RecyclableBufferedInputStream(stream, options);
        }
        // Each parser may read up to 5 MB before the stream is reset for the next one.
        stream2.mark(5242880);
        // The anonymous reader can only capture effectively final locals, and stream2 is assigned
        // in two branches, so it needs this copy.
        final InputStream inputStream = stream2;
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
                try {
                    int orientation = parser.getOrientation(inputStream, options);
                    return orientation;
                } finally {
                    // The reset runs in finally, so even a throwing parser leaves the stream at
                    // the mark; under the InputStream contract reset may throw if more than the
                    // mark limit was read.
                    inputStream.reset();
                }
            }
        });
    }

    public static int getOrientation(List<ImageHeaderParser> list, final ByteBuffer buffer, final ArrayPool bitmapPool) throws IOException {
        if (buffer == null) {
            return -1;
        }
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
                // The buffer position is restored after each parser so the next one starts at the same place.
                int position = buffer.position();
                try {
                    return parser.getOrientation(buffer, bitmapPool);
                } finally {
                    // Restored in finally, so a parser that throws still cannot move the shared
                    // buffer's position.
                    buffer.position(position);
                }
            }
        });
    }

    /**
     * Stops at the first parser whose answer is not -1, and an empty list gives -1. For example,
     * if the answers are -1 and then 6, it returns 6 and never calls a third parser. An
     * IOException from any parser ends the loop and propagates.
     */
    private static int getOrientationInternal(List<ImageHeaderParser> list, OrientationReader streamParserCallback) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int parse = streamParserCallback.getOrientationAndRewind(list.get(i));
            if (parse != -1) {
                return parse;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder rewinder, final ArrayPool options) throws IOException {
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
                InputStream inputStream = null;
                try {
                    inputStream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), options);
                    // Type detection takes only the stream, so here the pool serves just the
                    // buffered wrapper.
                    return parser.getType(inputStream);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, final InputStream stream, final ArrayPool options) throws IOException {
        if (stream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream stream2;
        if (stream.markSupported()) {
            stream2 = stream;
        } else {
            stream2 = new RecyclableBufferedInputStream(stream, options);
        }
        // Each parser may read up to 5 MB before the stream is reset for the next one.
        stream2.mark(5242880);
        final InputStream inputStream = stream2;
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
                try {
                    ImageHeaderParser.ImageType type = parser.getType(inputStream);
                    return type;
                } finally {
                    inputStream.reset();
                }
            }
        });
    }

    /**
     * Unlike the orientation variant there is no pool parameter, because getType on a buffer takes
     * only the buffer.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, final ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
                int position = buffer.position();
                try {
                    return parser.getType(buffer);
                } finally {
                    buffer.position(position);
                }
            }
        });
    }

    /**
     * Same first-answer-wins loop as getOrientationInternal, with UNKNOWN in the role of -1; an
     * empty list gives UNKNOWN.
     */
    private static ImageHeaderParser.ImageType getTypeInternal(List<ImageHeaderParser> list, TypeReader typeParserCallback) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType parse = typeParserCallback.getTypeAndRewind(list.get(i));
            if (parse != ImageHeaderParser.ImageType.UNKNOWN) {
                return parse;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * One parser call on the captured source, then a restore of that source whatever the call
     * returned or threw.
     */
    private interface OrientationReader {
        int getOrientationAndRewind(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    private interface TypeReader {
        ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser imageHeaderParser) throws IOException;
    }
}
