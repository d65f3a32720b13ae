/*
 * Holds fixed default mime type lists for images, video and audio. Arrays.asList gives fixed-size
 * lists, so add or remove on these public fields throws.
 */
package com.welrira.media.pickerplug.model;

import java.util.Arrays;
import java.util.List;

/** The mime types each media type lists when the caller names none. */
public class MediaMimeType {

    public static final List<String> IMAGE_DEFAULT =
            Arrays.asList("image/jpeg", "image/png", "image/webp", "image/gif", "image/bmp");
    public static final List<String> VIDEO_DEFAULT =
            Arrays.asList("video/mp4", "video/3gpp", "video/x-matroska", "video/webm", "video/quicktime");
    public static final List<String> AUDIO_DEFAULT =
            Arrays.asList("audio/mpeg", "audio/mp4", "audio/aac", "audio/x-wav", "audio/ogg", "audio/amr", "audio/flac");
}
