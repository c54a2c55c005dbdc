import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Build-time helper (run by the JDK's single-file source launcher from maven-antrun-plugin):
 * reads the hand-kept R.java and writes res/values/public.xml pinning every id it holds whose
 * resource exists in the given res dirs, so aapt assigns exactly the committed ids.
 *
 * usage: java GenPublicXml.java R.java OUT_RES_DIR RES_DIR...
 */
public class GenPublicXml {
  public static void main(String[] args) throws Exception {
    File rJava = new File(args[0]);
    File outDir = new File(args[1], "values");
    Map<String, String> existing = new TreeMap<>(); // "type/sanitizedName" -> real name
    for (int i = 2; i < args.length; i++) scanResDir(new File(args[i]), existing);

    Pattern cls = Pattern.compile("public\\s+static\\s+final\\s+class\\s+(\\w+)");
    Pattern fld = Pattern.compile("public\\s+static\\s+final\\s+int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]{8})\\s*;");
    String type = null;
    StringBuilder pub = new StringBuilder();
    StringBuilder ids = new StringBuilder();
    int pinned = 0;
    ArrayList<String> skipped = new ArrayList<>();
    for (String line : Files.readAllLines(rJava.toPath(), StandardCharsets.UTF_8)) {
      Matcher c = cls.matcher(line);
      if (c.find()) { type = c.group(1); continue; }
      Matcher f = fld.matcher(line);
      if (type == null || type.equals("styleable") || !f.find()) continue;
      String real = existing.get(type + "/" + f.group(1));
      if (real == null) { skipped.add(type + "/" + f.group(1)); continue; }
      pub.append("  <public type=\"").append(type).append("\" name=\"").append(real)
         .append("\" id=\"").append(f.group(2)).append("\"/>\n");
      // aapt only counts an id as defined for <public> when a values file declares it
      // (an @+id in a layout or an enum/flag name is not enough), so declare pinned ids here.
      if (type.equals("id")) ids.append("  <item type=\"id\" name=\"").append(real).append("\"/>\n");
      pinned++;
    }
    outDir.mkdirs();
    Files.writeString(new File(outDir, "public.xml").toPath(),
        "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated from " + rJava.getName()
        + " by GenPublicXml; do not edit -->\n<resources>\n" + ids + pub + "</resources>\n",
        StandardCharsets.UTF_8);
    System.out.println("GenPublicXml: pinned " + pinned + " resource ids; not shipped (skipped): " + skipped);
  }

  static void scanResDir(File res, Map<String, String> out) throws Exception {
    File[] dirs = res.listFiles(File::isDirectory);
    if (dirs == null) throw new IOException("no res dir " + res);
    Pattern plusId = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
    for (File dir : dirs) {
      String dirType = dir.getName().split("-")[0];
      File[] files = dir.listFiles(File::isFile);
      if (files == null) continue;
      for (File f : files) {
        if (dirType.equals("values")) {
          if (f.getName().endsWith(".xml")) scanValues(f, out);
          continue;
        }
        String n = f.getName();
        int dot = n.indexOf('.');
        put(out, dirType, dot < 0 ? n : n.substring(0, dot));
        if (n.endsWith(".xml")) {
          Matcher m = plusId.matcher(Files.readString(f.toPath(), StandardCharsets.UTF_8));
          while (m.find()) put(out, "id", m.group(1));
        }
      }
    }
  }

  static void scanValues(File f, Map<String, String> out) throws Exception {
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (!(n instanceof Element)) continue;
      Element e = (Element) n;
      String tag = e.getTagName();
      String name = e.getAttribute("name");
      switch (tag) {
        case "public": case "public-padding": case "java-symbol": case "eat-comment": case "skip": case "add-resource":
          break;
        case "item": put(out, e.getAttribute("type"), name); break;
        case "string-array": case "integer-array": case "array": put(out, "array", name); break;
        case "declare-styleable":
          for (Node a = e.getFirstChild(); a != null; a = a.getNextSibling())
            if (a instanceof Element && ((Element) a).getTagName().equals("attr")) attr((Element) a, out);
          break;
        case "attr": attr(e, out); break;
        default: put(out, tag, name);
      }
    }
  }

  static void attr(Element a, Map<String, String> out) {
    String name = a.getAttribute("name");
    if (name.contains(":")) return; // android:xxx is the framework's
    put(out, "attr", name);
    for (Node v = a.getFirstChild(); v != null; v = v.getNextSibling())
      if (v instanceof Element && (((Element) v).getTagName().equals("enum") || ((Element) v).getTagName().equals("flag")))
        put(out, "id", ((Element) v).getAttribute("name")); // aapt makes an id of each enum/flag name
  }

  static void put(Map<String, String> out, String type, String name) {
    if (type.isEmpty() || name.isEmpty()) return;
    out.put(type + "/" + name.replace('.', '_'), name);
  }
}
