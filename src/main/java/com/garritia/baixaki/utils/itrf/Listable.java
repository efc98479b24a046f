/*
 * Declares one method through which an implementing object reports its ItemType.
 */
package com.garritia.baixaki.utils.itrf;

import com.garritia.baixaki.utils.enums.ItemType;

public interface Listable {
    /**
     *
     * @return ItemType
     */
    ItemType getType();
}
