/*
 * Loads one of two group lists for the settings screen off the main thread and marks tabs whose
 * names appear in a saved comma-separated tag string. The kind picks both the service call and the
 * tag source. After the task ends, the result and any caught exception go to onLoadFinished if an
 * activity is attached; attachActivity lets a new activity instance receive them.
 */
package mobi.zenvitia.financiald;

import android.os.AsyncTask;

import java.util.Iterator;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.NavTab;

final class TabListLoadTask extends AsyncTask {
  private AppSettings service;
  
  private SettingActivity activity;

  private String query;

  private int kind;

  private long delay;

  /**
   * Written during the background step and read in onPostExecute, which the framework runs after
   * doInBackground returns.
   */
  private Exception error = null;

  public TabListLoadTask(SettingActivity activity, String query, long delay, int type) {
    this.activity = activity;
    this.query = query;
    this.delay = delay;
    this.service = ((Foursquared) activity.getApplication()).getSession();
    kind = type;
  }

  private ItemList loadItems() {
    try {
      Foursquared app = (Foursquared) activity.getApplicationContext();
      String valueStr="";
      // An optional pause before the request; a delay of 0 or less skips it.
      if (delay > 0) {
        Thread.sleep(delay);
      }
      ItemList items = null;
      // A kind other than the two tab constants leaves items null and the tag empty, so null is
      // returned with no error.
      if (kind == Foursquared.TAB_PRIMARY) {
        items = service.getInformationGroups();
        // zixun
        valueStr = app.getZixunTag();
      } else if (kind == Foursquared.TAB_SECONDARY) {
        items = service.getRecordGroups();
        // neican
        valueStr = app.getNeicanTag();
      } 
      // A tag of length 0 or 1 skips marking. Otherwise, for example, "A,B" splits into "A" and
      // "B", and every tab named exactly one of them is selected.
      if (valueStr.length()>1) {
        String[] preSelectedItems = valueStr.split(",");
        // items holds nested ItemLists, and each inner list is read as NavTab entries.
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
          ItemList tabItems = (ItemList) iterator.next();
          for (NavTab item : (Iterable<NavTab>) tabItems) {
            String tabItemText = item.getName();
            for (String itemTxt : preSelectedItems) {
              if (itemTxt.equals(tabItemText)) {
                // select the item.
                item.setSelected(true);
                // Stops at the first matching name, since one match is enough to select the tab.
                break;
              }
            }
          }
        }
      }
      return items;
    } catch (Exception e) {
      // Any failure, including an interrupted sleep, is kept in error and null is returned instead
      // of throwing.
      error = e;
    }

    return null;
  }

  public final void attachActivity(SettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPreExecute() {
  }

  @Override
  public final Object doInBackground(Object... args) {
    return loadItems();
  }

  @Override
  public final void onPostExecute(Object data) {
    ItemList items = (ItemList) data;
    if (activity != null) {
      activity.onLoadFinished(items, error);
    }
  }
}
