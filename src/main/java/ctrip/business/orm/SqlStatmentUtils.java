/*
 * Builds SQL text. A named statement is loaded from the assets, and both ":name" placeholders and
 * where clauses get their values written into the text as SQL literals rather than bound
 * arguments.
 */
package ctrip.business.orm;

import android.content.Context;
import android.database.DatabaseUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlStatmentUtils {
    /**
     * Matches a colon followed by an identifier, such as ":userId" (group 1 is "userId").
     */
    private static final Pattern BIND = Pattern.compile(":([A-Za-z_][A-Za-z0-9_]*)");

    /**
     * A named statement is the text of the asset "sql/&lt;name&gt;.sql".
     */
    public static String getSqlByName(Context context, String name) throws SqliteException {
        // try-with-resources closes the asset stream. A missing asset raises IOException, which
        // becomes SqliteException.
        try (InputStream in = context.getAssets().open("sql/" + name + ".sql")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name()).trim();
        } catch (IOException e) {
            throw new SqliteException(e);
        }
    }

    /**
     * Each ":name" in the statement becomes the bound value written as an SQL literal (strings
     * quoted and escaped); names without a value stay as they are.
     */
    public static String replaceSelectionArgsFromSql(String sql, Map<String, Object> bindsParameter) {
        // A null statement or null map returns the statement unchanged.
        if (sql == null || bindsParameter == null) {
            return sql;
        }
        Matcher matcher = BIND.matcher(sql);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            // For example, "a = :a and b = :b" with {a: "x'y"} gives "a = 'x''y' and b = :b".
            String replacement = bindsParameter.containsKey(name) ? literal(bindsParameter.get(name)) : matcher.group();
            // quoteReplacement stops "$" or "\" in a value from being read as a group reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Appends to the buffer it is given and returns that same buffer. For example, {name: "Tom",
     * age: 3} adds " where name = 'Tom' and age = '3'".
     */
    public static StringBuffer appendWhereStatment(StringBuffer sql, Map<String, Object> propMap) {
        if (propMap == null || propMap.isEmpty()) {
            return sql;
        }
        String joiner = " where ";
        for (Map.Entry<String, Object> entry : propMap.entrySet()) {
            sql.append(joiner).append(entry.getKey()).append(" = ").append(literal(entry.getValue()));
            joiner = " and ";
        }
        return sql;
    }

    /**
     * Booleans become 1 and 0, as DbModelUtil stores them. For anything else appendValueToSql
     * writes NULL for null and otherwise quotes toString() with single quotes doubled, so 3
     * becomes '3'.
     */
    private static String literal(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        StringBuilder sb = new StringBuilder();
        DatabaseUtils.appendValueToSql(sb, value);
        return sb.toString();
    }
}
