/*
 * Maps XmlElement fields by name like its superclass. Each unannotated field goes to
 * createArrayMap, which binds @DataArrayElement Map fields to new HashMaps under their array keys.
 */
package com.nhn.android.baseapi.annotation;

import java.lang.reflect.Field;

public class XmlMapObject extends DataMapObject {
	
	public XmlMapObject() {
		create(this);
	}
	
	public XmlMapObject(int count) {
		create(this);
	}
	
	@Override
	public void create(Object obj) {
		if ( obj instanceof XmlMapObject ) {
			// Only the runtime class's own fields are scanned, and annotated names are packed at
			// the front of mNames.
			Field[] fields = obj.getClass().getDeclaredFields();
						
			mNames = new String[fields.length];
			
			int nameCount = 0;
			for (final Field field : fields ) {
				final XmlElement elem = field.getAnnotation(XmlElement.class);		
				if ( elem == null ) {
					createArrayMap(field);
				}
				else {
					if ( elem.name().length() > 0 ) {
						mNames[nameCount++] = elem.name();
						mFieldMap.put(elem.name(), field);
					}
					else {
						mNames[nameCount++] = field.getName();
						mFieldMap.put(field.getName(), field);
					}	
				}				
			}
		}
	}
}
