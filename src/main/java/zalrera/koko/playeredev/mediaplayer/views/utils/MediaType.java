/*
 * Has one constant, VIDEO, which is passed to Utils.extractMediaList.
 */
package zalrera.koko.playeredev.mediaplayer.views.utils;

public enum MediaType {
    VIDEO
}
