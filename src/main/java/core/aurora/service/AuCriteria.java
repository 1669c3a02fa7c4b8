package core.aurora.service;

import java.io.Serializable;

/**
 * Selection criteria sent with a command; an empty one selects everything.
 */
public class AuCriteria implements Serializable {
}
