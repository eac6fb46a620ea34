package com.zaldalia.ice.manager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads a class by name, creates it through its no-argument constructor and invokes a public
 * method on it.
 */
public class ReflectUtils {


    public static Map<String,String> stringMap=new HashMap<>();

    /**
     * 根据包名获取类
     */
    public static void reflectByPkg(String strPkgName){
        try {
            //Returns the Class object associated with the class or interface with the given string name.
            Class<?> c = Class.forName(strPkgName);
            Method method = c.getMethod("sayHello",String.class);//拿到方法
            method.invoke(c.newInstance(), "Morgan"); //第一个参数对象 表示哪个对象调用这个方法，如果为null则是静态方法。  第二个参数表示调用方法的参数。 意思就是说 使用c.newInstance()创建了一个对象，并且传入了参数"Morgan"

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 获取类和方法
     */
    public static void reflectByMethod(String strPkgName,String methodName){
        try {
            Class<?> c = Class.forName(strPkgName);
            // methodName must name a public method without parameters. Static methods work too,
            // since the instance is then ignored.
            Method method = c.getMethod(methodName);
            method.invoke(c.newInstance());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 获取类和方法 并且赋值
     */
    public static void reflectByMethodWithParamers(String strPkgName,String methodName,String paraman1,String paraman2){
        try {
            //Returns the Class object associated with the class or interface with the given string name.
            Class<?> c = Class.forName(strPkgName);
            Method method = c.getMethod(methodName,String.class,String.class);//拿到方法
            method.invoke(c.newInstance(), paraman1,paraman2); //第一个参数对象 表示哪个对象调用这个方法，如果为null则是静态方法。  第二个参数表示调用方法的参数。
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Sample reflection calls; each invoke uses a freshly created instance.
     */
    private void demo() {
        try {
            // 1、获取Person类的Class对象
            Class<?> personClass = Class.forName("com.renroria.reflect.Person");
            // 通过newInstance()方法可以再来获取对象。
            // 调用没有参数的方法
            Method china = personClass.getMethod("sayChina");
            china.invoke(personClass.newInstance());

            // 调用带有参数的方法
            Method method = personClass.getMethod("sayHello", String.class,
                    int.class);
            method.invoke(personClass.newInstance(), "Morgan", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
