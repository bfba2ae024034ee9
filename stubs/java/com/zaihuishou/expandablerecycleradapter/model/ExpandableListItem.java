// Replacement for the ExpandableRecyclerAdapter library's ExpandableListItem: a row that may hold child rows.
package com.zaihuishou.expandablerecycleradapter.model;

import java.util.List;

public interface ExpandableListItem {
    List<?> getChildItemList();

    boolean isExpanded();

    void setExpanded(boolean expanded);
}
