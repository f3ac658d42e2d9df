/*
 * Lists the categories a news item or news list can belong to.
 */
package allevik.insightbusinesssolutions.com.allevik.dataObjects;

/**
 * NewsListFragment passes these by ordinal, so reordering constants changes which type an index
 * names.
 */
public enum NewsType {
    None,General,Editorial,Sports,Religious,Entertainment,Literature,Local,Health,Video,Breaking
}
