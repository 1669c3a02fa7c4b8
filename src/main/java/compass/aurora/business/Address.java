package compass.aurora.business;

import core.aurora.business.BusinessObject;

/**
 * A delivery address of a distributor.
 */
public class Address extends BusinessObject {
}
