/*
 * Holds a media file's blob name and thumbnail URL as a mutable value object. It adds a getter
 * that rewrites the thumbnail URL's size suffix, a field-by-field copy via Object.clone, and
 * null-aware equality over both fields.
 */
package com.valletra.rentaoventa.data.db.model.media;

public class FileCS implements Cloneable {

    private String blobName;
    private String thumbnail;

    public FileCS() {}

    public String getBlobName() {
        return blobName;
    }

    public void setBlobName(String blobName) {
        this.blobName = blobName;
    }

    public String getThumbnail() {
        return thumbnail;
    }
    /**
     * @return url
     */
    public String getThumbnail(int size) {
        // Only URLs containing lh3.googleusercontent.com are rewritten; any other URL comes back
        // unchanged. thumbnail must be non-null here, since indexOf is called on it directly.
        if(thumbnail.indexOf("lh3.googleusercontent.com") != -1) {
            String url = thumbnail;
            // The requested size is capped at 1600 with no lower bound, so 2000 becomes "1600"
            // while 0 stays "0".
            String newSize = String.valueOf(Math.min(size, 1600));
            if (url.contains("=s")) {
                // Everything after the first "=s" is treated as the current size. For example,
                // "...abc=s400" with size 800 gives "...abc=s800", and an equal size leaves the
                // URL as is.
                int index = url.indexOf("=s") + 2;
                String actualSize = url.substring(index);
                if (!actualSize.equals(newSize)) {
                    url = url.substring(0, index) + newSize;
                }
            } else {
                // When there is no size suffix, one is appended, so size 300 turns "...abc" into
                // "...abc=s300".
                url = String.format("%s=s%s", url, newSize);
            }
            return url;
        } else {
            return thumbnail;
        }
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public FileCS clone() {
        FileCS clone = null;
        try {
            clone = (FileCS) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof FileCS)) {
            return false;
        }
        FileCS fileCS = (FileCS)obj;

        // Two nulls count as equal, and null on only one side makes the objects unequal; the same
        // rule is repeated for thumbnail below.
        if (this.blobName != null || fileCS.getBlobName() != null) {
            if (this.blobName != null) {
                if (!this.blobName.equals(fileCS.getBlobName())) {
                    return false;
                }
            } else {
                return false;
            }
        }

        if (this.thumbnail !=null || fileCS.getThumbnail() != null) {
            if (this.thumbnail != null) {
                if (!this.thumbnail.equals(fileCS.getThumbnail())) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
}
