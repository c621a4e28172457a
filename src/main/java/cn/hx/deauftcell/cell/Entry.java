/*
 * Plain data holder for one list entry: a numeric type plus text, image-address and flag fields.
 */
package cn.hx.deauftcell.cell;

public class Entry {
    public static final int TYPE_IMAGE = 0;


    public static final int TYPE_TEXT = 1;



    public static final int TYPE_MESSAGE = 502;

    public String nr;
    public boolean flag1 = false;
    public String imageUrl;
    public String content;
    public int type;


}
