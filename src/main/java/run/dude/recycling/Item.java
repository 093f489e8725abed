/*
 * Holds one search result, a title and a category index that getTypeTxt turns into a label.
 */
package run.dude.recycling;

class Item {
    public String title;
    public int type;

    public String getTypeTxt() {

        String[] txts = {"干垃圾", "可回收物", "湿垃圾", "有害垃圾", "未知"};
        // Any index outside 0 to 3 is overwritten with 4, so reading the label can change type.
        if (type < 0 || type > 3) {
            type = 4;
        }
        return txts[type];


    }
}
