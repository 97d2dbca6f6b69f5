/*
 * Adds no members; its FineService behavior comes from the interface itself.
 */
package com.solberix.base.stable;

import com.solberix.foundation.api.service.FineService;

public class EmptyFineService implements FineService {
}
