package compass.aurora.business;

import core.aurora.business.BusinessObjectList;

/**
 * A list of regions, as the server returns it for a select.
 */
public class RegionList extends BusinessObjectList {
}
