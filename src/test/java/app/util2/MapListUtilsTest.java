package app.util2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * Look-ups in option lists such as the region and degree wheels.
 */
public class MapListUtilsTest {

    private static Map row(Object id, Object name) {
        Map m = new HashMap();
        m.put("id", id);
        m.put("name", name);
        return m;
    }

    private static List rows() {
        return new ArrayList(Arrays.asList(row(1, "a"), row("2", ""), row(3, "c"), row("2", "d")));
    }

    @Test
    public void indexOfValueMatchesAsStringsAndFindsTheFirst() {
        List rows = rows();
        assertEquals(0, MapListUtils.indexOfValue(rows, "id", "1"));
        assertEquals(1, MapListUtils.indexOfValue(rows, "id", "2"));
        assertEquals(-1, MapListUtils.indexOfValue(rows, "id", "9"));
        assertSame(rows.get(2), MapListUtils.findFirstMatch(rows, "id", "3"));
        assertNull(MapListUtils.findFirstMatch(rows, "id", "9"));
    }

    @Test
    public void filterAndExtractHandleBlankValues() {
        List rows = rows();
        assertEquals(2, MapListUtils.filterByValue(rows, "id", "2").size());
        assertEquals(Arrays.asList("a", "-", "c", "d"), MapListUtils.extractColumn(rows, "name", "-"));
    }

    @Test
    public void removeDuplicatesByFieldKeepsTheFirstOfEachValue() {
        List rows = MapListUtils.removeDuplicatesByField(rows(), "id");
        assertEquals(3, rows.size());
        assertEquals("", ((Map) rows.get(1)).get("name"));
        assertEquals(6, MapListUtils.sumField(rows, "id"));
    }
}
