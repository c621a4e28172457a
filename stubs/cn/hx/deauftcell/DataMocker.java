// Part of the stand-in for the deauftcell cell framework's core (absent, not served): sample entries for a cell list.
package cn.hx.deauftcell;

import java.util.ArrayList;
import java.util.List;

import cn.hx.deauftcell.cell.Entry;

public final class DataMocker {
    /** One text entry and one image entry. */
    public static List<Entry> mockData() {
        List<Entry> out = new ArrayList<>();
        for (int type : new int[]{Entry.TYPE_TEXT, Entry.TYPE_IMAGE}) {
            Entry e = new Entry();
            e.type = type;
            e.content = "entry " + type;
            out.add(e);
        }
        return out;
    }
}
