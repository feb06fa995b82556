/*
 * Helpers that treat lists of Maps or JavaBeans as table rows: building a parent-child tree,
 * renaming keys to camel, lower or upper case, filtering, sorting, de-duplicating, summing, and
 * converting maps to and from key=value query strings. Beans are read through
 * MapUtil.getFieldValue or MapUtil.beanToMap, and values are compared through
 * TextFilter.equalsAsString and TextFilter.isBlank. removeDuplicates, removeDuplicatesByField and
 * sortByField change the list they receive in place and return it. toMapRows writes rownum into
 * any Map rows passed to it, and the remaining methods build new lists or maps.
 */
package app.util2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MapList工具
 *
 *
 */
public class MapListUtils {

    /**
     * 根据树节点id和父节点id构建树结构
     *
     * @param treeNodes    包含树节点id和父节点id属性的Map/JavaBean的List
     * @param idColumn     节点id列名（id）
     * @param pidColumn    节点父id列名（父id）
     * @param treeRootNode 树的根节点
     * @return 树
     */
    public static JSONObject buildTree(List treeNodes, String idColumn,
                                       String pidColumn, String treeRootNode) {
        // Round-tripping through fastjson turns every row, Map or bean, into a JSONObject that can
        // take a children list, and leaves the caller's rows untouched. The node whose idColumn
        // equals treeRootNode is returned, or null if none matches.
        JSONArray array = JSON.parseArray(JSON.toJSONString(treeNodes));
        fillChildren(array, idColumn, pidColumn, treeRootNode);
        return (JSONObject) findFirstMatch(array, idColumn, treeRootNode);
    }

    /**
     * 将树的子节点遍历到父节点上
     *
     * @param treeNodes    包含树节点id和父节点id属性的map的list
     * @param idColumn     节点id列名（id）
     * @param pidColumn    节点父id列名（父id）
     * @param treeRootNode 树的根节点
     * @return 填充了children的节点列表
     */
    private static List fillChildren(List treeNodes, String idColumn,
                                     String pidColumn, String treeRootNode) {
        // For each node whose id equals the requested id, every node whose parent id equals it is
        // added to its children and then filled recursively, so one call builds the whole subtree
        // depth-first. Ids and parent ids must be non-null because toString is called on them.
        for (int i = 0; i < treeNodes.size(); i++) {
            Map map = (Map) treeNodes.get(i);
            String pid = map.get(idColumn).toString();
            if (TextFilter.equalsAsString(pid, treeRootNode)) {
                // An existing children list, such as one already present in the input rows, is
                // reused and extended rather than replaced.
                List children = (List) map.get("children");
                if (children == null) {
                    children = new ArrayList();
                }
                map.put("children", children);
                for (int j = 0; j < treeNodes.size(); j++) {
                    Map jo2 = (Map) treeNodes.get(j);
                    String child = jo2.get(idColumn).toString();
                    String parent = jo2.get(pidColumn).toString();
                    // A node listing itself as its own parent is skipped, which stops it from
                    // recursing into itself.
                    if (!TextFilter.equalsAsString(child, pid)
                            && TextFilter.equalsAsString(parent, pid)) {
                        children.add(jo2);
                        fillChildren(treeNodes, idColumn, pidColumn, child);
                    }
                }
            }
        }

        return treeNodes;
    }

    /**
     * 转为驼峰命名增强列表
     * @param rows 数据
     * @return 驼峰命名增强列表
     */
    public static List toCamelRows(List rows) {
        // Each row becomes a new camel-cased map with a 1-based rownum, so the first row gets
        // rownum 1.
        List list = new ArrayList();
        Map temp = null;
        for (int i = 0; i < rows.size(); i++) {
            temp = toCamelCaseKeys((Map) rows.get(i));
            temp.put("rownum", (i + 1));
            list.add(temp);
        }
        return list;
    }

    /**
     * 列表key转换为小写
     * @param rows List列表(size>=0)
     * @return key为小写的Map列表
     * @throws Exception 转换失败
     */
    public static List lowerKeyRows(List rows) throws Exception {
        // Beans are first converted to maps with rownum added, then every key of each row is
        // lower-cased into a new map.
        return convertRowKeyCase(toMapRows(rows), true);
    }

    /**
     * 列表key转换为大写
     * @param rows List列表(size>=0)
     * @return key为大写的Map列表
     * @throws Exception 转换失败
     */
    public static List upperKeyRows(List rows) throws Exception {
        return convertRowKeyCase(toMapRows(rows), false);
    }

    /**
     * 【将数组形式的行内容转为字符串格式】
     * @param rows 数组字符串格式数据
     * @return 字符串格式数据
     */
    public static Map<String, String> joinArrayValues(Map rows) {
        Map<String, String> result = new HashMap<String, String>();
        for (String key : (Set<String>) rows.keySet()) {
            String[] values = (String[]) rows.get(key);
            String valueStr = "";
            // Each value must be a String[], and its parts are joined with commas. For example,
            // {"1", "2"} becomes "1,2", and an empty array becomes an empty string.
            for (int i = 0; i < values.length; i++) {
                valueStr = (i == values.length - 1) ? valueStr + values[i] : valueStr + values[i] + ",";
            }
            result.put(key, valueStr);
        }
        return result;
    }

    /**
     * 转为驼峰命名增强格式
     * @param map 下划线数据库内容
     * @return 驼峰命名增强格式
     */
    public static Map toCamelCaseKeys(Map map) {
        Map newMap = new HashMap();
        Set keys = map.keySet();
        for (Object obj : keys) {
            String field = obj.toString();
            Object value = map.get(field);
            // Only keys with an underscore after the first character are rewritten. Each
            // underscore followed by a lowercase letter becomes a comma and the letter is
            // upper-cased, then all commas are removed. So user_name becomes userName, CREATE_TIME
            // stays unchanged, and any comma already in the key is dropped.
            if (field.lastIndexOf("_") > 0) {
                char[] arr = field.toCharArray();
                for (int i = 1; i < arr.length - 1; i++) {
                    if (arr[i] == '_' && arr[i + 1] >= 'a' && arr[i + 1] <= 'z') {
                        arr[i] = ',';
                        arr[i + 1] -= 32;
                        i++;
                    }
                }
                field = new String(arr).replaceAll(",", "");
            }
            newMap.put(field, value);

            // A Date value also gets two formatted copies: one under _field from
            // DateUtils.formatDateTime and one under field_ from DateUtils.formatDay.
            if (value instanceof Date) {
                String showname = "_" + field;
                Date dateValue = (Date) value;
                newMap.put(showname, DateUtils.formatDateTime(dateValue));
                newMap.put(field + "_", DateUtils.formatDay(dateValue));
            }
        }
        return newMap;
    }

    /**
     * 提取列表中每一项指定字段的值，值为空时使用默认值
     * @param array        数据列表
     * @param columnName   要提取的字段
     * @param defaultVaue  字段值为空时的默认值
     * @return 字段值列表
     */
    public static List<String> extractColumn(List array, String columnName, String defaultVaue) {
        List<String> newArray = new ArrayList<String>();
        for (int i = 0; i < array.size(); i++) {
            Object o = array.get(i);
            // A Map row is read directly and a bean through MapUtil.getFieldValue. The value is
            // turned into text with toString, so it must not be null, and blank text is replaced
            // by defaultVaue.
            String member = (o instanceof Map)
                    ? ((Map) o).get(columnName).toString()
                    : MapUtil.getFieldValue(o, columnName).toString();
            if (TextFilter.isBlank(member)) {
                newArray.add(defaultVaue);
            } else {
                newArray.add(member);
            }
        }
        return newArray;
    }

    /**
     * 转为小写字段命名法增强
     * @param map 原数据
     * @return key为小写的MAP
     */
    public static Map toLowerCaseKeys(Map map) {
        return convertKeys(map, true);
    }

    /**
     * 转为大写字段命名法增强
     * @param map 原数据
     * @return key为大写的MAP
     */
    public static Map toUpperCaseKeys(Map map) {
        return convertKeys(map, false);
    }

    /**
     * 移除map中alipay签名字段 sign，sign_type 以及空值
     * @param srcMap 源map
     * @return 去掉sign_type，sign字段的map
     */
    public static Map<String, String> removeSignFields(Map<String, String> srcMap) {
        Map<String, String> map2 = new HashMap<String, String>();

        if (srcMap != null && srcMap.size() > 0) {
            Iterator<String> it = srcMap.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                // Null and empty values are dropped first, then the keys sign and sign_type in any
                // letter case. The result is a new map.
                if (srcMap.get(key) != null && !srcMap.get(key).equals("")) {

                    if (key.equalsIgnoreCase("sign")) {
                        continue;
                    }
                    if (key.equalsIgnoreCase("sign_type")) {
                        continue;
                    }
                    map2.put(key, srcMap.get(key));
                }
            }
        }

        return map2;
    }

    /**
     * 转换行内容Key命名增强
     * @param srcRows    需要修改的矩阵
     * @param lowerFlag  大小写转换标准
     * @return 转换key后的新列表
     */
    public static List convertRowKeyCase(List srcRows, boolean lowerFlag) {
        List newRows = new ArrayList();
        for (int i = 0; i < srcRows.size(); i++) {
            Map srcRow = (Map) srcRows.get(i);
            newRows.add(convertKeys(srcRow, lowerFlag));
        }
        return newRows;
    }

    /**
     * 过滤符合条件的List
     * @param array     检索数组
     * @param filterKey 过滤ckey
     * @param filterVal 过滤val
     */
    public static List filterByValue(List array, String filterKey,
                                     String filterVal) {
        List newArray = new ArrayList();
        for (int i = 0; i < array.size(); i++) {
            Map jo = (Map) array.get(i);
            // Rows with a blank value for filterKey are skipped. The rest match when their value's
            // toString equals filterVal exactly.
            if (TextFilter.isBlank(jo.get(filterKey)))
                continue;
            if (jo.get(filterKey).toString().equals(filterVal)) {
                newArray.add(jo);
            }
        }
        return newArray;
    }

    /**
     * 将源MAP，将ckey大小写进行修改
     * @param srcMap    需要修改的vmap
     * @param lowerFlag 大小写转换标准
     * @return 返回修改ckey格式的数据
     */
    private static Map convertKeys(Map srcMap, boolean lowerFlag) {
        Map map2 = new HashMap();
        Iterator<String> it = srcMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            Object val = srcMap.get(key);
            // Two keys that differ only in case, such as Id and ID, collapse into one key, and
            // whichever the iteration reaches last keeps its value.
            String key2 = lowerFlag ? key.toLowerCase() : key.toUpperCase();
            map2.put(key2, val);
        }
        return map2;
    }

    /**
     * 移除MAP中空值的数据
     * @param srcMap map的数据
     * @return 过滤非空map后的数据
     */
    public static Map<String, String> removeEmptyValues(Map<String, String> srcMap) {
        Map<String, String> map2 = new HashMap<String, String>();
        if (srcMap != null && srcMap.size() > 0) {
            Iterator<String> it = srcMap.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                String val = srcMap.get(key);
                // TextFilter.isBlank decides which values are dropped, and the caller's map is not
                // changed.
                if (TextFilter.isBlank(val)) {
                    continue;
                }

                map2.put(key, val);
            }
        }
        return map2;
    }

    /**
     * 将MAP组装为QueryString
     * @param params map的值
     * @return 返回组建成功的QueryString
     */
    public static String toQueryString(Map<String, String> params) {
        if (params == null)
            return "";

        // Entries are joined in the map's iteration order with no encoding, and an ampersand is
        // added only between entries. For example, {a=1} gives a=1, and a null map gives an empty
        // string.
        StringBuffer sb = new StringBuffer();
        int i = 0;
        int len = params.size();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String p = entry.getKey() + "=" + entry.getValue();
            sb.append(p);
            if (i < len - 1) {
                sb.append("&");
            }
            i++;
        }

        return sb.toString();
    }

    /**
     * 查询过滤第一条数据
     * @param array  检索数组
     * @param column 过滤对象下标
     * @param member 过滤标准
     * @return 返回第一条有用的数据
     */
    public static Object findFirstMatch(List array, String column, String member) {
        int index = indexOfValue(array, column, member);
        // Returns the matching element itself, or null when indexOfValue finds no match.
        return index != -1 ? array.get(index) : null;
    }

    /**
     * 是否为空
     * @param jo 检查对象
     * @return 是否为空
     */
    public static boolean isEmptyMap(Map jo) {
        return jo == null || jo.isEmpty();
    }

    /**
     * 判断Map是否为空，或所列字段的值是否全部为空；任一字段有值则返回false
     * @param jo   检查对象
     * @param keys 检查用的对象key例如a,b,c
     * @return 任一字段有值为false,否则为true
     */
    public static boolean allFieldsPresent(Map jo, String keys) {
        // Returns true when the map is null or empty or when every listed key is blank, and
        // returns false as soon as one key has a value. The keys argument is split on commas, as
        // in "a,b".
        if (isEmptyMap(jo)) {
            return true;
        }
        String[] sp = keys.split(",");
        for (int i = 0; i < sp.length; i++) {
            if (!TextFilter.isBlank(jo.get(sp[i]))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 将MAP按key排序后组装为QueryString
     * @param params 待组建的map
     * @return 返回组建成功的QueryString
     */
    public static String toSortedQueryString(Map<String, String> params) {
        // params must be non-null. Keys are sorted in natural String order, so {b=2, a=1} gives
        // a=1&b=2 regardless of map order.
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuffer prestr = new StringBuffer();
        int len = keys.size();
        for (int i = 0; i < len; i++) {
            String key = keys.get(i);
            String value = params.get(key);
            String p = key + "=" + value;
            prestr.append(p);
            if (i < len - 1) {
                prestr.append("&");
            }
        }
        return prestr.toString();
    }

    /**
     * 将JavaBean的List对象转换为MapList
     * @param objs 任意javabean
     * @return 支持MAP
     */
    public static List toMapRows(List objs) {
        List mapList = new ArrayList();
        Map temp = null;
        for (int i = 0; i < objs.size(); i++) {
            Object obj = objs.get(i);
            // Map rows are not copied, so rownum is written into the caller's own maps. Beans are
            // converted with MapUtil.beanToMap, and rows are numbered from 1.
            if (obj instanceof Map) {
                temp = (Map) obj;
            } else {
                temp = MapUtil.beanToMap(obj);
            }
            temp.put("rownum", (i + 1));
            mapList.add(temp);
        }
        return mapList;
    }

    /**
     * 去除相同对象，重复值的数据
     * @param array 重复内容的对象
     * @return 不会重复的数组
     */
    public static List removeDuplicates(List array) {
        // Keeps the first of each group of equal elements and deletes later ones in place. j steps
        // back after each removal so the element shifted into slot j is still checked.
        for (int i = 0; i < array.size(); i++) {
            Object member = array.get(i);
            for (int j = i + 1; j < array.size(); j++) {
                if (TextFilter.equalsAsString(member, array.get(j))) {
                    array.remove(j);
                    j--;
                }
            }
        }
        return array;
    }

    /**
     * 从列表中查询满足给定参数的第一条结果
     * @param array        检索数组
     * @param column       过滤对象下标
     * @param valueMatched 过滤标准
     * @return 列表的下标，找不到返回-1
     */
    public static int indexOfValue(List array, String column, String valueMatched) {
        for (int i = 0; i < array.size(); i++) {
            Object o = array.get(i);
            // Maps and beans are both read through MapUtil.getFieldValue, and the first match by
            // TextFilter.equalsAsString wins.
            Object member = MapUtil.getFieldValue(o, column);
            if (TextFilter.equalsAsString(member, valueMatched)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 列表中各Map指定key的值,统计为整形
     * @param array Map列表
     * @param key   统计的字段
     * @return 合计值
     */
    public static int sumField(List array, String key) {
        int sum = 0;
        for (int i = 0; i < array.size(); i++) {
            Object o = array.get(i);
            // Each row must be a Map. Values that TextFilter.parseIntOr cannot read count as 0,
            // and the int sum wraps on overflow.
            sum += TextFilter.parseIntOr(((Map) o).get(key), 0);
        }
        return sum;
    }

    /**
     * 按指定字段去除重复值的数据
     * @param array 重复内容的对象
     * @return 支持Map或JavaBean去重
     */
    public static List removeDuplicatesByField(List array, String key) {
        // Uses the same in-place scheme as removeDuplicates, but rows count as duplicates when
        // their key values match, so the first row for each value survives.
        for (int i = 0; i < array.size(); i++) {
            Object member = MapUtil.getFieldValue(array.get(i), key);
            for (int j = i + 1; j < array.size(); j++) {
                if (TextFilter.equalsAsString(member, MapUtil.getFieldValue(array.get(j),
                        key))) {
                    array.remove(j);
                    j--;
                }
            }
        }
        return array;
    }

    /**
     * 按指定字段的字符串值对Map列表排序
     * @param array 数组内容
     * @param key   下标Key
     * @param asc   是否升序
     * @return 排序后的列表
     */
    public static List sortByField(List array, String key, boolean asc) {
        // An in-place selection sort. A row whose key is blank is moved to the front of the list.
        // Otherwise the smallest later value, or the largest when descending, is moved into slot
        // i.
        for (int i = 0; i < array.size(); ) {
            Map min = (Map) array.get(i);
            if (TextFilter.isBlank(min.get(key))) {
                array.remove(i);
                array.add(0, min);
                i++;
                continue;
            }
            int minIndex = -1;
            for (int j = i + 1; j < array.size(); j++) {
                Map cur = (Map) array.get(j);
                if (!TextFilter.isBlank(min.get(key))
                        && !TextFilter.isBlank(cur.get(key))) {
                    if (asc) {
                        // Values compare as strings, so in ascending order "10" sorts before "9".
                        // Later rows with blank values are ignored by this scan.
                        if (min.get(key).toString().compareTo(cur.get(key).toString()) > 0) {
                            min = cur;
                            minIndex = j;
                        }
                    } else {
                        if (min.get(key).toString().compareTo(cur.get(key).toString()) < 0) {
                            min = cur;
                            minIndex = j;
                        }
                    }
                }
            }
            if (minIndex != -1) {
                array.remove(minIndex);
                array.add(i, min);
            }
            i++;
        }
        return array;
    }

    /**
     * 从QueryString中获取<key,value>对，存储在HashMap里。
     * @param queryString 需要分隔的字符串
     * @return 鍵值对map
     */
    public static Map<String, String> parseQueryString(String queryString) {
        Map<String, String> params = new HashMap<String, String>(0);
        if (TextFilter.isBlank(queryString)) {
            return params;
        }

        String[] fields = queryString.split("&");
        for (int i = 0; i < fields.length; i++) {
            // Only pairs that split into exactly two parts are kept, and a repeated name keeps its
            // last value. So a=1 is stored, while a=, a and a=b=c are dropped, and no decoding is
            // applied.
            String[] nameAndValues = fields[i].split("=");
            if (nameAndValues.length == 2) {
                params.put(nameAndValues[0], nameAndValues[1]);
            }
        }

        return params;
    }

}
