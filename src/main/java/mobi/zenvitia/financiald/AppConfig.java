/*
 * Keeps one lazily created parameter map for the whole process. getInstance builds it on the first
 * call under the class lock, and putParams merges entries into it, replacing values for keys
 * already present.
 */
package mobi.zenvitia.financiald;

import java.util.HashMap;
import java.util.Map;

public final class AppConfig {
  public HashMap params;
  private static AppConfig instance = null;
  
  private AppConfig() {
      params = new HashMap();
  }
  
  public static synchronized AppConfig getInstance() {
      if (null == instance) {
          instance = new AppConfig();
      }
      return instance; 
  }
  
  public final void putParams(Map map) {
      params.putAll(map);
  }
}
