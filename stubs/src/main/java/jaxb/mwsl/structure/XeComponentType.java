// Stand-in for the platform's generated enumeration of pane component types.
package jaxb.mwsl.structure;

public enum XeComponentType {
	TABLE, CARD
}
