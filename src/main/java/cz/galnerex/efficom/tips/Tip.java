/*
 * Common base for tips; for generic tips getCompleteCode appends the data id, so code "1" with id
 * "555" gives "1_555".
 */
package cz.galnerex.efficom.tips;

/**
 * Base Implementation of Tip.
 */
public abstract class Tip {

	public String getCompleteCode() {
		return isGeneric() ? (getCode() + "_" + getDataId()) : getCode();
	}
	
	public abstract String getName();
	
	public abstract String getCode();
	
	public abstract String getDataId(); 
	
	public abstract Boolean isGeneric();
	
	public abstract String getTitle();
	
}
