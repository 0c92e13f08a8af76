/*
 * Maps model objects to SQLite rows through reflection and named SQL statements, over the database
 * that DBHelper opens for one file name. Column and field mappings are built once per class and
 * kept in a static cache shared by every instance. Queries open a cursor and pass it to a
 * ResultSetHandler that turns rows into beans or maps. Writes run either inside a transaction that
 * doInOneTx opens, or on a database handle the caller supplies. Caught exceptions are first
 * reported through DbManage for this file and then thrown again.
 */
package ctrip.business.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import ctrip.foundation.util.LogUtil;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DB {
	/**
	 * 存放Model类的SQLite各个字段属性
	 */
	private static Map<Class<?>, ClassInfo> mapSqlModel = new HashMap<Class<?>, ClassInfo>();
	private DBHelper dbHelper = null;
	private static final String TAG = "DbManage";
	private String dbFileName;
	/**
	 * Static and overwritten by each constructor, so named-SQL lookups in every instance use the
	 * context of the most recently built DB.
	 */
	private static Context context;


	public DB(Context context,String dbFileName) {
		DB.context = context;
		this.dbFileName=dbFileName;
		dbHelper = DBHelper.getInstant(context,dbFileName);
	}

	public DB(Context context, DbManage.DBType type) {
		DB.context = context;
		// The file name comes from DbManage's type-to-name map; a type with no entry yields a null
		// file name.
		this.dbFileName = (String) DbManage.getDBFileNameMap().get(type);
		dbHelper = DBHelper.getInstant(context, dbFileName);
	}
	
	/**
	 * Reports the failure to DbManage together with this instance's file name so the handling can
	 * tell which database failed; callers still rethrow afterwards.
	 */
	private void actionWhenDBException(Exception e){
		DbManage.actionWhenDBException(e, dbFileName);
	}
	
	/**
	 * 通过反射生成无参构造方法的实例对象，并对实例对象中的唯一标识索引属性赋值
	 * 
	 * @param id
	 *            主键ID
	 */
	private <T> T createBeanSetId(Class<T> clazz, long id)
			throws InstantiationException, IllegalAccessException {
		// Builds a probe bean that has only its id field set, so a select built from the bean's
		// properties can filter on that id. The class needs an accessible no-argument constructor.
		try {
			T t = clazz.newInstance();
			FieldInfo tempID = getClassInfo(clazz).getIdField();
			// Needed because the id field may be private; setLong also requires the field to be a
			// long-compatible primitive.
			tempID.field.setAccessible(true);
			tempID.field.setLong(t, id);
			return t;
		} catch (Exception e) {
			actionWhenDBException(e);
			throw e;
		}
	}

	/**
	 * 根据cursor和ResultSetHandler获取处理结果
	 * 
	 */
	private <T> T loadResultSetByHandle(Cursor cursor, Class<?> clazz,
			ClassInfo classInfo, ResultSetHandler<T> handler) throws SqliteException {
		try {
			if (cursor == null) {
				throw new SqliteException("参数cursor为null");
			}
			// Map handlers build rows from column names alone, so only bean handlers require a
			// ClassInfo.
			if (!(handler instanceof ListMapHandler) && classInfo == null) {
				throw new SqliteException("参数tableInfo为null");
			}
			return handler.handleFromCursor(cursor, clazz, classInfo);
		} catch (Exception e) {
			actionWhenDBException(e);
			throw e;
		}
	}

	/**
	 * 工具方法 DB类执行查询SQL的统一入口
	 */
	private Cursor rawQuery(SQLiteDatabase database, String sql, String[] selectionArgs){
		return database.rawQuery(sql, selectionArgs);
	}
	
	public void close() {
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	/**
	 * Runs the named SQL, mapping rows to Count, and returns the count column of the first row; an
	 * empty result gives 0.
	 */
	public int countByBindsParams(String sqlMode,
			Map<String, Object> bindsParameter) throws SqliteException {
		try {
			ArrayList<Count> counts = selectListByBindsParams(sqlMode,
					Count.class, bindsParameter);
			if (counts != null && !counts.isEmpty()) {
				return counts.get(0).count;
			}
		} catch (Exception e) {
			actionWhenDBException(e);
			throw e;
		}
		return 0;
	}

	public void deleteInTx(final Object bean) throws SqliteException {
		doInOneTx(new IDoInTx() {
			
			@Override
			public void doInTx(SQLiteDatabase db) throws SqliteException {
				deleteNoTx(db, bean);
			}
		});
	}
	
	public int deleteNoTx(SQLiteDatabase db, Object bean) throws SqliteException{
		try {
			if (bean == null) {
				LogUtil.d(TAG, "the model or id is null");
				throw new SqliteException("输入参数model为null");
			}
			Class<? extends Object> clz = bean.getClass();
			return DbModelUtil.deleteById(db, getClassInfo(clz), bean);
		} catch (Exception e) {
			actionWhenDBException(e);
			throw e;
		}
	}

	/**
	 * Synchronized per instance, so two transactions on the same DB object never interleave.
	 * Android commits at endTransaction only if setTransactionSuccessful was reached; any
	 * exception from the callback skips that call and the work is rolled back.
	 */
	public synchronized void doInOneTx(IDoInTx tx) throws SqliteException {
		SQLiteDatabase wdb = dbHelper.getSQLiteDatabase();
		wdb.beginTransaction();
		try {
			tx.doInTx(wdb);
			wdb.setTransactionSuccessful();
		} catch (Exception ex) {
			actionWhenDBException(ex);
			// Every failure, checked or not, reaches the caller wrapped as a SqliteException.
			throw new SqliteException(ex);
		} finally {
			wdb.endTransaction();
		}
	}
	
	/**
	 * Reports failure by returning false and never throws, unlike the other execute methods.
	 */
	public boolean excuteBySql(SQLiteDatabase db, String sql){
		if (sql == null || sql.length() == 0 || db == null) {
			LogUtil.d(TAG, "the bind params is null or empty");
			return false;
		}
		try {
			db.execSQL(sql);
			return true;
		} catch (Exception e) {
			actionWhenDBException(e);
			e.printStackTrace();
			return false;
		}
	}
	

	/**
	 * Wraps excuteBySqlAndBeanNoTx in its own transaction; returns true only when the commit path
	 * completed, otherwise it throws.
	 */
	public boolean excuteBySqlAndBeanInTx(final String sqlName, final Object bean)
			throws SqliteException {
		try {
			doInOneTx(new IDoInTx() {
				@Override
				public void doInTx(SQLiteDatabase db) throws SqliteException {
					excuteBySqlAndBeanNoTx(db, sqlName, bean);
				}
			});
			return true;
		} catch (Exception e) {
			actionWhenDBException(e);
			throw e;
		}
	}
	
	public boolean excuteBySqlAndBeanNoTx(final SQLiteDatabase wdb,
			final String sqlName, final Object bean) throws SqliteException {
		try {
			if (bean == null) {
				LogUtil.d(TAG, "the bean is null ");
			}
			// Loads the SQL text by name, then substitutes the bean's property values for its
			// placeholders.
			String sql = SqlStatmentUtils.getSqlByName(DB.context, sqlName);
			Map<String, Object> bindsParameter = DbModelUtil.getPropMap(
					getClassInfo(bean.getClass()), bean);
			sql = SqlStatmentUtils.replaceSelectionArgsFromSql(sql,
					bindsParameter);
			// Values are written into the SQL text itself, so execSQL receives no separate bind
			// arguments.
			wdb.execSQL(sql);
			return true;
		} catch (Exception e) {
			actionWhenDBException(e);
			throw e;
		}
	}

	public boolean excuteBySqlAndMapInTx(final String sqlName,
			final Map<String,Object> bindsParameter) throws SqliteException {
		doInOneTx(new IDoInTx() {
			
			@Override
			public void doInTx(SQLiteDatabase db) throws SqliteException {
				excuteBySqlAndMapNoTx(db, sqlName, bindsParameter);
			}
		});
		return true;
	}
	
	public boolean excuteBySqlAndMapNoTx(final SQLiteDatabase db,
			final String sqlName, final Map<String,Object> bindsParameter) throws SqliteException {
		try {
			// Substitutes the map values into the named SQL's placeholders before running it; here
			// the map is used even when it is empty.
			String sql = SqlStatmentUtils.getSqlByName(DB.context, sqlName);
			sql = SqlStatmentUtils.replaceSelectionArgsFromSql(sql,bindsParameter);
			db.execSQL(sql);
			return true;
		} catch (Exception e) {
			actionWhenDBException(e);
			throw e;
		}
	}
	
	/**
	 * 获取一个实例根据id
	 */
	public <T> T getBeanById(Class<T> clazz, long id) throws SqliteException {
		try {
			// The lookup is a select filtered by the probe bean's properties, as chosen by
			// DbModelUtil.getPropMapFilterDefalut, and only the first match is returned. No match
			// throws instead of returning null.
			T obj = createBeanSetId(clazz, id);
			List<T> objs = selectListByBean(obj);
			if(objs.size()<=0){
				throw new SqliteException("此id[" + id + "]没有查询到结果");
			}
			return objs.get(0);
		} catch (InstantiationException e) {
			e.printStackTrace();
			actionWhenDBException(e);
			throw new SqliteException(e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			actionWhenDBException(e);
			throw new SqliteException(e);
		} catch (Exception e) {
			actionWhenDBException(e);
			throw e;
		}
	}

	/**
	 * Returns the first row of a named query. Any failure, including the no-row case raised here,
	 * is rethrown wrapped in a new SqliteException.
	 */
	public <T> T getBeanByIds(String sqlMode, Class<T> clz,
			Map<String, Object> bindsParameter) throws SqliteException {
		try {
			List<T> list = selectListByBindsParams(sqlMode, clz,
					bindsParameter);
			if(list.size()<=0){
				throw new SqliteException("此ids集合[" + bindsParameter.toString() + "]没有查询到结果");
			}
			return list.get(0);
		} catch (Exception e) {
			e.printStackTrace();
			actionWhenDBException(e);
			throw new SqliteException(e);
		}
	}
	
	/**
	 * 获取bean类的属性和字段的映射关系，并按类缓存
	 */
	public ClassInfo getClassInfo(Class<?> clazz) {
		synchronized (mapSqlModel) {
			ClassInfo info = mapSqlModel.get(clazz);
			// Built lazily on first request, so each class is reflected over once per process.
			if (info == null) {
				info = new ClassInfo(clazz);
				mapSqlModel.put(clazz, info);
			}
			return info;
		}
	}

	/**
	 * The caller owns the returned cursor and must close it. Placeholders are substituted only
	 * when the map has entries; otherwise the named SQL runs as is.
	 */
	public Cursor getCursorByBindsParams(String sqlMode, Map<String, Object> bindsParameter) throws SqliteException {
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String sql = SqlStatmentUtils.getSqlByName(DB.context, sqlMode);

			if (bindsParameter != null && !bindsParameter.isEmpty()) {
				sql = SqlStatmentUtils.replaceSelectionArgsFromSql(sql, bindsParameter);
			}
			Cursor cursor = rawQuery(db,sql, null);
			return cursor;
		} catch (Exception e) {
			actionWhenDBException(e);
			throw e;
		}
	}

	/**
	 * Runs raw SQL and returns each row as a map through ListMapHandler, which needs no ClassInfo.
	 */
	public synchronized <Map> ArrayList<Map> queryBySql(String sql) throws SqliteException {
		try {
			if (sql == null || sql.length() == 0) {
				LogUtil.d(TAG, "the bind params is null or empty");
				throw new SqliteException("sql or classType is null");
			}
			return (ArrayList<Map>) loadResultSetByHandle(
					rawQuery(dbHelper.getReadableDatabase(),sql, null),
					new ArrayList<Map>().getClass(),null,new ListMapHandler());
		} catch (Exception e) {
			actionWhenDBException(e);
			throw e;
		}
	}

	public void saveInTx(final Object bean) throws SqliteException {
		doInOneTx(new IDoInTx() {
			
			@Override
			public void doInTx(SQLiteDatabase db) throws SqliteException {
				saveNoTx(db,bean);
			}
		});
	}

	/**
	 * Delegates to DbModelUtil.saveOrUpdate, the same call updateNoTx makes, so the two methods
	 * behave the same.
	 */
	public void saveNoTx(SQLiteDatabase db, Object bean) throws SqliteException {
		try {
			DbModelUtil.saveOrUpdate(db, getClassInfo(bean.getClass()), bean);
		} catch (Exception e) {
			actionWhenDBException(e);
			throw e;
		}
	}
	
	//************************SELECT START*************************

	/**
	 * 获取注解表中所有记录
	 */
	public <T> ArrayList<T> selectAll(Class<T> clazz) throws SqliteException  {
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			ClassInfo classInfo = getClassInfo(clazz);
			// A class with no table name would produce invalid SQL, so it is rejected first.
			if(TextUtils.isEmpty(classInfo.mTableName)){
				throw new SqliteException("此类(" + clazz.getName() + ")对应的表名为空！");
			}
			String sql = "select * from "+classInfo.mTableName;
			Cursor cursor = rawQuery(db,sql, null);
			return (ArrayList<T>) loadResultSetByHandle(cursor,
					clazz, classInfo, new ListBeanHandler<T>());
		} catch (Exception e) {
			actionWhenDBException(e);
			throw e;
		}
	}
	
	public <T> ArrayList<T> selectListByBean(T bean) throws SqliteException {
		try {
			if (bean == null) {
				LogUtil.d(TAG, "the bean is null");
				throw new SqliteException("参数bean为null");
			}
			Class<? extends Object> clazz = bean.getClass();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			ClassInfo classInfo = getClassInfo(clazz);
			if(TextUtils.isEmpty(classInfo.mTableName)){
				throw new SqliteException("此类(" + clazz.getName() + ")对应的表名为空！");
			}
			
			// Only the properties that this call returns become where conditions; with none, the
			// query selects the whole table.
			Map<String, Object> propMap = DbModelUtil.getPropMapFilterDefalut(classInfo, bean);
			
			StringBuffer sqlSb = new StringBuffer("select * from "+classInfo.mTableName);
			sqlSb = SqlStatmentUtils.appendWhereStatment(sqlSb, propMap);
			String sql = sqlSb.toString();
			Cursor cursor = rawQuery(db,sql, null);
			return (ArrayList<T>) loadResultSetByHandle(
					cursor, clazz, classInfo, new ListBeanHandler<T>());
		} catch (Exception e) {
			actionWhenDBException(e);
			throw e;
		}
	}
	
	/**
	 * 按照sql绑定变量查询数据库
	 */
	public <T> ArrayList<T> selectListByBindsParams(String sqlMode, Class<T> clazz,
			Map<String, Object> bindsParameter) throws SqliteException {
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String sql = SqlStatmentUtils.getSqlByName(DB.context, sqlMode);
			
			if (bindsParameter != null && !bindsParameter.isEmpty()) {
				sql = SqlStatmentUtils.replaceSelectionArgsFromSql(sql, bindsParameter);
			}
			Cursor cursor = rawQuery(db,sql, null);
			// Any AbstractMap subclass, such as HashMap, gets one map per row with no ClassInfo;
			// every other class is mapped into beans of that class.
			boolean isMap = ReflectionUtils.isSubclassOf(clazz, AbstractMap.class);
			return (ArrayList<T>) loadResultSetByHandle(cursor, clazz,
					isMap ? null : getClassInfo(clazz), isMap ? new ListMapHandler()
							: new ListBeanHandler<T>());
		} catch (Exception e) {
			actionWhenDBException(e);
			throw e;
		}
	}
	
	/**
	 * Same as selectListByBindsParams, but the SQL text is passed in directly rather than looked
	 * up by name; this method is also synchronized on the instance.
	 */
	public synchronized <T> ArrayList<T> selectListByBindsParamsWithSqlString(Class<T> clazz, Map<String, Object> bindsParameter, String sql) throws SqliteException {
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			
			if (bindsParameter != null && !bindsParameter.isEmpty()) {
				sql = SqlStatmentUtils.replaceSelectionArgsFromSql(sql, bindsParameter);
			}
			Cursor cursor = rawQuery(db,sql, null);
			boolean isMap = ReflectionUtils.isSubclassOf(clazz, AbstractMap.class);
			return (ArrayList<T>) loadResultSetByHandle(cursor, clazz,
					isMap ? null : getClassInfo(clazz), isMap ? new ListMapHandler()
							: new ListBeanHandler<T>());
		} catch (Exception e) {
			actionWhenDBException(e);
			throw e;
		}
	}

	/**
	 * 按照sql绑定变量查询数据库
	 * @param propBean 必填项，包含sql中绑定变量及其值的对象
	 */
	public <T> ArrayList<T> selectListBySqlAndBean(String sqlMode, Class<T> clz, Object propBean) throws SqliteException {
		try {
			if (propBean == null) {
				LogUtil.d(TAG, "the bean is null");
				throw new SqliteException("参数bean为null");
			}
			// The bean's property map supplies the placeholder values for the named SQL; the
			// result type clz may differ from the bean's class.
			Map<String, Object> bindsParameter = DbModelUtil.getPropMap(getClassInfo(propBean.getClass()), propBean);
			return selectListByBindsParams(sqlMode, clz, bindsParameter);
		} catch (Exception e) {
			actionWhenDBException(e);
			throw e;
		}
	}

	public synchronized <T> ArrayList<T> selectListBySqlAndBeanWithSqlString(Class<T> clz, Object propBean, String sql) throws SqliteException {
		try {
			if (propBean == null) {
				LogUtil.d(TAG, "the bean is null");
				throw new SqliteException("参数bean为null");
			}
			// Same conversion as in selectListBySqlAndBean, but the values fill the SQL string
			// that the caller passes in.
			Map<String, Object> bindsParameter = DbModelUtil.getPropMap(getClassInfo(propBean.getClass()), propBean);
			return selectListByBindsParamsWithSqlString(clz, bindsParameter, sql);
		} catch (Exception e) {
			actionWhenDBException(e);
			throw e;
		}
	}
	
	//************************SELECT END*************************

	public void updateInTx(final Object bean) throws SqliteException {
		doInOneTx(new IDoInTx() {
			
			@Override
			public void doInTx(SQLiteDatabase db) throws SqliteException {
				updateNoTx(db,bean);
			}
		});
	}

	public void updateNoTx(SQLiteDatabase db, Object bean) throws SqliteException {
		try {
			DbModelUtil.saveOrUpdate(db, getClassInfo(bean.getClass()), bean);
		} catch (Exception e) {
			actionWhenDBException(e);
			throw e;
		}
	}
	
	/**
	 * Callback run by doInOneTx with the writable database; it should do its work on the given
	 * handle so the work stays inside that transaction.
	 */
	public interface IDoInTx {
		void doInTx(SQLiteDatabase db) throws SqliteException;
	}
	
}
