/* Stand-in for Oracle InfoManager's client library (com.inquira.*), not the real one: GMS3 MDM's own, from its calls. */
package com.inquira.im.ito;

import java.util.List;

public interface CategoryITO extends CategoryKeyITO {

	void setReferenceKey(String referenceKey);

	String getName();

	void setName(String name);

	String getDescription();

	void setDescription(String description);

	CategoryKeyITO getParent();

	void setParent(CategoryKeyITO parent);

	List<CategoryITO> getChildren();
}
