package io.dornevan.persistence.extension;

import java.io.File;

public class BuilderDataDictonaryForAnnotation {

  final static File FOLDER = new File("\\Users\\jdoe\\git\\code-portal\\CodePortal-Model\\src\\\\br\\\\com\\\\exemplo\\\\b2b\\infrastructure");

  public static void main(String[] args) throws Exception {
    listFilesForFolder(args.length > 0 ? new File(args[0]) : FOLDER);
  }

  
  /**
   * Recurses through subdirectories. listFiles returns null for a path that is not a readable
   * directory, and the loop then throws NullPointerException.
   */
  public static void listFilesForFolder(final File folder) throws Exception {
    for (final File fileEntry : folder.listFiles()) {
      if (fileEntry.isDirectory()) {
        listFilesForFolder(fileEntry);
      } else if (fileEntry.getName().endsWith("SkwEntity.java")) {
    	  String packageName = getPackageName(folder.getPath());
    	  
    	  Class.forName((packageName == null ? "" : packageName + ".") + fileEntry.getName().replace(".java", ""));
    	  
        System.out.println(packageName + " " + fileEntry.getName());
      }
    }
  }
  
  private static Class getClassName(String className, String packageName) throws Exception {
	ClassLoader.getSystemResource(packageName).getClass();
  	return null;
  }
  
  /**
   * Takes the text after the first "\src\" ("/src/" where the platform's separator is "/") and
   * replaces separators with dots. For example, "a\src\x\y" gives "x.y", since the +5 skips the
   * five characters of the marker. If the path does not contain the marker, as for a file lying
   * directly in the src folder, the result is null and the class is looked up by its bare name.
   */
  private  static String getPackageName(String path) {
      try {
          if (path.length() > 0 && path.contains(File.separator + "src" + File.separator)) {
              return path.substring(path.indexOf(File.separator + "src" + File.separator) + 5).replace(File.separatorChar, '.');
          } else {
              return null;
          }
      } catch (final Exception ex) {
          return null;
      }
  }
}
