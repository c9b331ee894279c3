/*
 * Writes values into a subclass's fields by reflection, looking each field up by a name.
 * Construction runs create, which records each @DataElement field under its annotation name, or
 * its own name when that is empty, in mFieldMap and mNames. The name-based setters and setCursor
 * look a field up in mFieldMap and assign it. createList builds one instance per cursor row.
 * @DataArrayElement fields are bound through mArrayFieldMap to a Map or Vector that the object
 * creates and assigns itself.
 */
package com.nhn.android.baseapi.annotation;

import android.database.Cursor;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/*
 *  어노테이션이 붙은 필드를 이름으로 찾아 리플렉션으로 값을 넣는 데이터 객체.
 */
public class DataMapObject {
	
	
	/**
	 * Has one slot per declared field of the scanned class. Slots for fields without the
	 * annotation stay null, because create advances the index for every field.
	 */
	public String[] mNames = null;	
	protected Map<String,Field> mFieldMap = new HashMap<String,Field>();
	protected  Map<String,Object> mArrayFieldMap = new HashMap<String,Object>();
	
	public DataMapObject() {
		create(this);		
	}

	public DataMapObject(int count) {
		create(this);
		
	}
	
	public void create(Object obj) {
		if ( obj instanceof DataMapObject ) {
			// getDeclaredFields covers only the runtime class, not its superclasses, so inherited
			// annotated fields are not mapped here.
			Field[] fields = obj.getClass().getDeclaredFields();
						
			mNames = new String[fields.length];
			
			int nameCount = 0;
			for (final Field field : fields) {
				onField(field,mNames,nameCount );
				nameCount++;
			}
		}
	}
	
	protected boolean onField(Field field,String[] names,int nameCount ) {
		boolean rc = true;
		final DataElement elem = field.getAnnotation(DataElement.class);
		
		if ( elem == null ) {
			rc = false;
		}
		else {
			if ( elem.name().length() > 0 ) {
				mNames[nameCount] = elem.name();
				mFieldMap.put(elem.name(), field);
			}
			else {
				mNames[nameCount] = field.getName();
				mFieldMap.put(field.getName(), field);
			}
			
		}
		
		return rc;
	}
	
	/**
	 * Splits names on commas without trimming, so "a,b" gives keys "a" and "b" that both point to
	 * one new HashMap. If the field's declared type is not exactly java.util.Map, those keys are
	 * mapped to null.
	 */
	protected boolean createArrayMap(Field field) {
		boolean rc = true;
		
		final DataArrayElement elem = field.getAnnotation(DataArrayElement.class);
		Map<String,Object> fieldObject = null;
		
		if ( elem == null ) {
			rc = false;
		}
		else {
			if ( elem.names().length() > 0 ) {
				String names[] = elem.names().split(",");
				Class cls = field.getType();
				if ( cls.getName().equals("java.util.Map") ) {
					fieldObject = new HashMap<String,Object>();
					field.setAccessible(true);
					try {
						field.set(this, fieldObject);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}	
				}
				for ( String name : names ) {
					mArrayFieldMap.put(name, fieldObject);
				}
			}		
		}		
		return rc;
	}
	
	/**
	 * Unlike createArrayMap, the whole names string is the single key, and only a field declared
	 * exactly as java.util.Vector is filled.
	 */
	protected boolean createVectorElement(Field field) {
		boolean rc = true;
		
		final DataArrayElement elem = field.getAnnotation(DataArrayElement.class);
	
		Vector fieldObject = null;
		
		if ( elem == null ) {
			rc = false;
		}
		else {
			if ( elem.names().length() > 0 ) {				
				Class cls = field.getType();
				if ( cls.getName().equals("java.util.Vector") ) {
					fieldObject = new Vector();
					field.setAccessible(true);
					try {
						field.set(this, fieldObject);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}	
					mArrayFieldMap.put(elem.names(), fieldObject);
				}				
			}		
		}
		
		return rc;
	}
			
		

	/**
	 * A name missing from mFieldMap gives a null Field, and the NullPointerException that follows
	 * is not caught here. A value of the wrong type is only logged.
	 */
	public void set(String name,Object data ) {
		Field field = mFieldMap.get(name);

		try {
			field.setAccessible(true);
			field.set(this, data);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			printError(name);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			printError(name);
		}
	}

	
	public void setArrayToMap(String name,Object data) {
		// If no Map is bound to name, the put fails and the exception is only printed.
		Map<String,Object> fieldObject = (Map<String,Object>)mArrayFieldMap.get(name);
		
		try {
			fieldObject.put(name,data);
		} catch (Exception e) {	
			e.printStackTrace();
		}
	}
	
	
	public void setData(String name,String value) {
		Field field = mFieldMap.get(name);

		try {
			field.setAccessible(true);
			field.set(this, value);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			printError(name);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			printError(name);
		}
	}
	public void setString(String name,String value) {
		Field field = mFieldMap.get(name);

		try {
			field.setAccessible(true);
			field.set(this, value);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			printError(name);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			printError(name);
		}
	}
	
	/**
	 * The int is boxed to Integer, which Field.set unboxes when the field is an int.
	 */
	public void setInteger(String name,int value) {
		Field field = mFieldMap.get(name);

		try {
			field.setAccessible(true);
			field.set(this, value);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			printError(name);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			printError(name);
		}
	}
	
	/**
	 * Every column needs a mapped field, since set is called for each one.
	 */
	public void setCursor(Cursor cursor) {
		String names[] = cursor.getColumnNames();			
		for (int i=0;i<cursor.getColumnCount();i++) {
			String value = cursor.getString(i);
			set(names[i],value);
		}
	}
	
	public void setCursor(Cursor cursor,Set<String> columnSet) {
		String names[] = cursor.getColumnNames();			
		for (int i=0;i<cursor.getColumnCount();i++) {
			String value = cursor.getString(i);
			if ( columnSet != null ) {	// 필드별 리스트 값이 있다면 그것과 하나하나 매조명식을 이용
				if ( columnSet.contains(names[i]) == true ) {
					set(names[i],value);
				}
			}
			else {
				set(names[i],value);	// 리스트가 없을경우 그냥 
			}			
		}
	}
	
	public static Set<String> createColumnNameSet(String[] columnNames) {
		Set<String> columnSet = new HashSet<String>(columnNames.length);	// column set을 만들어 놓는다.		
		for ( String name : columnNames ){
			columnSet.add(name);
		}
		
		return columnSet;
	}
	
	/**
	 * Reads from the cursor's current position onward, so a cursor already moved past its first
	 * row yields fewer objects. type needs an accessible no-arg constructor, and reflection
	 * failures propagate.
	 */
	public static<T extends DataMapObject> Vector<T> createList(Cursor cursor,Set<String> columnSet,Class<T> type) throws ReflectiveOperationException {
		Vector<T> list = new Vector<T>(cursor.getCount());
		
		while(cursor.moveToNext()) {		// 커서를 이동하면서 루핑 
			T t = type.newInstance();			
			t.setCursor(cursor,columnSet);
			list.add(t);
		}		
	
		return list;
	}

	
	/**
	 * After this, set and setCursor can no longer find any field by name.
	 */
	public void clearMetaData() {		// 메타 내용을지운다
		mFieldMap.clear();
		mNames = null;		
	}
	
	public void printError(String name) {		
		Log.e("DataMapObject", String.format("name : %s Invalid " , name) );
	}
	
}
