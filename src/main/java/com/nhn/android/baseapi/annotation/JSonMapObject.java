/*
 * Builds the name-to-field table from JSonElement annotations instead of DataElement. Fields come
 * from the concrete class and every superclass below JSonMapObject, and setDbRowData fills them
 * from a DbRow.
 */
package com.nhn.android.baseapi.annotation;

import com.sdk.tornado.apptoolkit.DbRow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class JSonMapObject extends DataMapObject {
	
	public JSonMapObject() {
		create(this);
	}
	
	public JSonMapObject(int count) {
		create(this);
	}
	
	/**
	 * The superclass constructor already dispatches here, so create runs twice per construction
	 * and rebuilds the same entries. Names are packed at the front of mNames, and the null slots
	 * trail.
	 */
	@Override
	public void create(Object obj) {
		if ( obj instanceof JSonMapObject ) {
			List<Field> outFields = new ArrayList<Field>();
			extractFields(outFields,obj.getClass());
			
			mNames = new String[outFields.size()];
			int nameCount = 0;
			for ( Field field : outFields ) {
				final JSonElement elem = field.getAnnotation(JSonElement.class);				
				if ( elem != null )	{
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

	
	/**
	 * Subclass fields come first, so where two levels use one key, the superclass field's later
	 * put wins.
	 */
	private void extractFields(List<Field> outFields, Class<? extends Object> cls) {		
		if ( cls != JSonMapObject.class ) {
			Field[] fields = cls.getDeclaredFields();				
			for ( Field field : fields ) {
				outFields.add(field);
			}			
			
			extractFields(outFields,cls.getSuperclass());
		}
		else {
			return;
		}
				
		
	}
	
	public void setDbRowData(DbRow dbRow) {		
		for ( int i=0;i<this.mNames.length;i++) {
			// 어노테이션이 없는 필드 자리는 비어 있다
			if ( this.mNames[i] == null ) {
				continue;
			}
			set(this.mNames[i], dbRow.getValue(this.mNames[i]));
		}		
		clearMetaData();
	}
	
	interface IDataMap {
		boolean setInteger(String name,int value);
		boolean setString(String name,String value);
		boolean set(String name,Object value);
	}
	
}
