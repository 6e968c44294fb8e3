// Stand-in for the maker's base framework (bdf), which can't be had: the marker type of a privilege.
package com.melnelor.bdf.base.privilege;

public interface BasePrivilege {
}
