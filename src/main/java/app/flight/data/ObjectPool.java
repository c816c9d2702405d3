/*
 * Keeps one pool per class in a static map and builds instances by reflection through the class's
 * no-arg constructor. getPool creates a pool on the first request for a class and returns that
 * same pool afterwards; obtainFromType and obtainOfClass always ask with recycling off. With
 * recycling on, each object handed out is tracked in freeObjects until it is freed, so freeAll can
 * return all of them at once. obtain records the lowest free count seen, and writeInfo writes that
 * figure for each pool to a text file.
 */
package app.flight.data;

import app.core2.GdxHolder;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.cylaza.flight.gameLogic.flyer.base.FlyerType;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.lang.reflect.Constructor;

public class ObjectPool<T> extends Pool<T> {
		private static final com.badlogic.gdx.utils.ObjectMap<Class, ObjectPool> poolMap = new com.badlogic.gdx.utils.ObjectMap<Class, ObjectPool>();
		private final Class<T> type;
		private int minFree = 0;
		Array freeObjects = new Array();
		private boolean recycleEnabled = true;

		private ObjectPool (Class type, int max, boolean recycle) {
			super(max, max);
			// minFree starts at max and only falls, so it records the fewest free objects seen at
			// any obtain.
			minFree = max;
			this.type = type;
			recycleEnabled = recycle;
			poolMap.put(type, this);
			// Pre-fills half the maximum, so max 10 gives 5 free objects; type and recycleEnabled
			// are set before this loop because newObject and free use them.
			for (int i = 0; i < max / 2; i++) {
				free(newObject());
			}
		}

		public static void freeAll () {
			com.badlogic.gdx.utils.ObjectMap.Values<ObjectPool> values = poolMap.values();
			while (values.hasNext()) {
				ObjectPool pool = values.next();
				Array freeObjects = pool.freeObjects;
				// Walks backward because free removes each object from this same array.
				for (int i = freeObjects.size - 1; i >= 0; i--) {
					pool.free(freeObjects.get(i));
				}
			}
		}

		public static <T> ObjectPool<T> obtainFromType (FlyerType<T> flyerType) {
			return getPool(flyerType.getClassType(), flyerType.getPoolMaxSize(), false);
		}

		public static <T> ObjectPool<T> obtainOfClass (Class<T> clazz, int count) {
			return getPool(clazz, count, false);
		}

		public static <T> ObjectPool<T> getPool (Class<T> clazz, int count, boolean recycle) {
			// Once a pool exists for the class, later calls ignore count and recycle.
			ObjectPool pool = poolMap.get(clazz);
			if (pool == null) {
				System.out.println("Get GPool Is Null _______  " + clazz.getName());
				pool = new ObjectPool(clazz, count, recycle);
				poolMap.put(clazz, pool);
			}
			return pool;
		}

		public static void writeInfo () {
			com.badlogic.gdx.files.FileHandle fh = GdxHolder.files.getFile("GPoolInfo.txt");
			com.badlogic.gdx.utils.ObjectMap.Values<ObjectPool> values = poolMap.values();
			
			String str = "\r\n_________GPool__________\r\n\r\n";
			// Passing false replaces the file's old contents; the lines written below are
			// appended.
			fh.writeString(str, false);
			while (values.hasNext()) {
				ObjectPool pool = values.next();
				// findKey with identity matching recovers this pool's class, and each line gives
				// the class name, minFree and max.
				str = poolMap.findKey(pool, true).getName() + "  ___  " + pool.minFree + "/" + pool.max;
				fh.writeString(str + "\r\n", true);
			}
		}

		private void storeObject (T obj) {
			if (recycleEnabled) {
				freeObjects.add(obj);
			}
		}

		@Override
		public void free (T object) {
			// An actor loses its actions and listeners so that a reused instance starts without
			// its old behaviour.
			if (object instanceof com.badlogic.gdx.scenes.scene2d.Actor) {
				com.badlogic.gdx.scenes.scene2d.Actor act = (com.badlogic.gdx.scenes.scene2d.Actor)object;
				act.clearActions();
				act.clearListeners();
			}
			super.free(object);
			// Removal is by identity and drops the object from the in-use tracking.
			freeObjects.removeValue(object, true);
		}

		@Override
		protected T newObject () {
			T newObj = null;
			try {
				// Class.newInstance reaches only an accessible no-arg constructor; the fallback
				// below also tries a declared non-public one and makes it accessible.
				newObj = type.newInstance();
				storeObject(newObj);
			} catch (Exception ex) {
				Constructor<T> logicType;
				try {
					logicType = type.getConstructor(null);
				} catch (Exception ex2) {
					try {
						logicType = type.getDeclaredConstructor(null);
						logicType.setAccessible(true);
					} catch (Exception ex3) {
						throw new RuntimeException("Class cannot be created (missing no-arg constructor): " + type);
					}
				}
				try {
					newObj = logicType.newInstance(null);
					storeObject(newObj);
				} catch (Exception ex2) {
					throw new GdxRuntimeException("Unable to create new instance: " + type);
				}
			}
			return newObj;
		}

		@Override
		public T obtain () {
			int free = getFree();
			if (free == 0) {
				// An empty pool means this obtain builds a new object; the message reports max,
				// the class name and minFree.
				System.err.println(max + ": obtain  _______  " + type.getName() + " " + minFree);
			}
			// With max 10 and 5 objects prefilled, five obtains without frees bring minFree down
			// to 1, and a sixth brings it to 0.
			minFree = Math.min(free, minFree);
			T obj = super.obtain();
			// From an empty pool the object is new, and newObject has stored it already.
			if (free > 0)
				storeObject(obj);
			return obj;
		}
	}
