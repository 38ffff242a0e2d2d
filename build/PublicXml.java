/*
 * Writes a resource file that fixes each resource found in the given res folders to the number an
 * existing R.java already gives it, so a rebuild keeps the same numbers. It first reads R.java
 * line by line into a map from type to field name to hex number. It then walks every res folder:
 * entries in values folders are taken from their tags, and other files count as one resource named
 * after the file. Every @+id name found in an xml file is gathered as well. The output lists first
 * the @+id names no values file declares, then one public line per resource, by type and then by
 * name, for which R.java holds a number.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Build step: writes a values/public.xml that pins every resource the res folders define to the
 * number that the given R.java holds for it, and declares the ids that layouts make with @+id.
 * Usage: java PublicXml.java R.java out/public.xml resDir...
 */
public class PublicXml {
    /**
     * Group 1 is the nested class name, which becomes the resource type of the fields below it.
     */
    private static final Pattern CLASS = Pattern.compile("public static final class (\\w+)");
    /**
     * Only fields whose value is a hex literal match; group 1 is the field name and group 2 the
     * number as written.
     */
    private static final Pattern FIELD = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+);");
    /**
     * string-array and integer-array come before string and integer because \b also holds before a
     * hyphen, so <string-array would otherwise match as string; group 2 is the rest of the opening
     * tag.
     */
    private static final Pattern VALUE = Pattern.compile(
            "<(string-array|integer-array|string|color|dimen|style|bool|integer|drawable|fraction|array|attr|item)\\b([^>]*)>");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
    private static final Pattern TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");
    /**
     * Matches in any xml text, layouts and values alike.
     */
    private static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

    public static void main(String[] args) throws IOException {
        // Type to field name to hex number; tree maps keep the output sorted.
        Map<String, Map<String, String>> numbers = new TreeMap<>();
        // Holds the class most recently seen; each field is filed under it.
        String type = null;
        for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            Matcher c = CLASS.matcher(line);
            if (c.find()) {
                type = c.group(1);
                continue;
            }
            Matcher f = FIELD.matcher(line);
            // Fields before the first class header and all fields of the styleable class are
            // skipped, so no public line is ever written for styleable.
            if (type != null && !type.equals("styleable") && f.find()) {
                numbers.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), f.group(2));
            }
        }
        Map<String, Set<String>> defined = new TreeMap<>();
        Set<String> newIds = new TreeSet<>();
        // args[0] is R.java and args[1] the output; every later argument is a res folder, and one
        // that is not a directory is passed over.
        for (int i = 2; i < args.length; i++) {
            Path res = Paths.get(args[i]);
            if (!Files.isDirectory(res)) {
                continue;
            }
            List<Path> files;
            try (Stream<Path> s = Files.walk(res)) {
                files = s.filter(Files::isRegularFile).collect(Collectors.toList());
            }
            for (Path file : files) {
                String dir = file.getParent().getFileName().toString();
                // The qualifier after the first hyphen is dropped, so drawable-hdpi counts as
                // drawable and values-zh as values.
                String dirType = dir.split("-")[0];
                String fileName = file.getFileName().toString();
                boolean xml = fileName.endsWith(".xml");
                // Non-xml files, such as images, are not read; their name alone defines them.
                String text = xml ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : "";
                if (dirType.equals("values")) {
                    Matcher v = VALUE.matcher(text);
                    while (v.find()) {
                        Matcher n = NAME.matcher(v.group(2));
                        // Tags without a name, and names with a namespace prefix such as
                        // android:textColor inside a style, define nothing.
                        if (!n.find() || n.group(1).contains(":")) {
                            continue;
                        }
                        String t = v.group(1);
                        // An item takes its type from its type attribute; an item without one,
                        // like a style's items, is skipped.
                        if (t.equals("item")) {
                            Matcher it = TYPE.matcher(v.group(2));
                            if (!it.find()) {
                                continue;
                            }
                            t = it.group(1);
                        } else if (t.endsWith("array")) {
                            t = "array";
                        }
                        defined.computeIfAbsent(t, k -> new TreeSet<>()).add(n.group(1));
                    }
                } else {
                    // Strips the extension and a nine-patch .9 before it: btn.9.png gives btn and
                    // icon.png gives icon.
                    String name = fileName.replaceAll("(\\.9)?\\.[^.]+$", "");
                    defined.computeIfAbsent(dirType, k -> new TreeSet<>()).add(name);
                }
                Matcher id = NEW_ID.matcher(text);
                while (id.find()) {
                    newIds.add(id.group(1));
                }
            }
        }
        // Ids declared in values files are dropped from newIds so each id is declared only once in
        // the output.
        Set<String> ids = defined.computeIfAbsent("id", k -> new TreeSet<>());
        newIds.removeAll(ids);
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : newIds) {
            out.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        }
        // Merged back so the public pass below also pins the @+id names.
        ids.addAll(newIds);
        for (Map.Entry<String, Map<String, String>> t : numbers.entrySet()) {
            Set<String> names = defined.getOrDefault(t.getKey(), new TreeSet<>());
            for (String name : names) {
                // R.java writes dots as underscores, so style Theme.Dark is looked up as
                // Theme_Dark; names R.java lacks get no line.
                String number = t.getValue().get(name.replace('.', '_'));
                if (number != null) {
                    out.append("    <public type=\"").append(t.getKey()).append("\" name=\"").append(name)
                            .append("\" id=\"").append(number).append("\"/>\n");
                }
            }
        }
        out.append("</resources>\n");
        Files.write(Paths.get(args[1]), out.toString().getBytes(StandardCharsets.UTF_8));
    }
}
