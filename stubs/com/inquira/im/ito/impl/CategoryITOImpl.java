/* Stand-in for Oracle InfoManager's client library (com.inquira.*), not the real one: GMS3 MDM's own, from its calls. */
package com.inquira.im.ito.impl;

import com.inquira.im.ito.CategoryITO;
import com.inquira.im.ito.CategoryKeyITO;

import java.util.ArrayList;
import java.util.List;

public class CategoryITOImpl implements CategoryITO {

	private String referenceKey;
	private String name;
	private String description;
	private CategoryKeyITO parent;
	private final List<CategoryITO> children = new ArrayList<CategoryITO>();

	public String getReferenceKey() {
		return referenceKey;
	}

	public void setReferenceKey(String referenceKey) {
		this.referenceKey = referenceKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public CategoryKeyITO getParent() {
		return parent;
	}

	public void setParent(CategoryKeyITO parent) {
		this.parent = parent;
	}

	public List<CategoryITO> getChildren() {
		return children;
	}
}
