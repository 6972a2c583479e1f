package com.pribedor.airytrip.util.typehandler;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

import java.lang.reflect.Method;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Stores an enum column as the int that the enum's getCode() returns. */
public class CodedEnumTypeHandler<E extends Enum<E>> extends BaseTypeHandler<E> {
    private final E[] values;
    private final Method getCode;

    public CodedEnumTypeHandler(Class<E> type) {
        this.values = type.getEnumConstants();
        try {
            this.getCode = type.getMethod("getCode");
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type + " has no getCode()", e);
        }
    }

    private int code(E e) {
        try {
            return (Integer) getCode.invoke(e);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private E of(int code, boolean isNull) {
        if (isNull) {
            return null;
        }
        for (E e : values) {
            if (code(e) == code) {
                return e;
            }
        }
        throw new IllegalArgumentException("no " + values.getClass().getComponentType().getSimpleName() + " with code " + code);
    }

    @Override
    public void setNonNullParameter(PreparedStatement ps, int i, E parameter, JdbcType jdbcType) throws SQLException {
        ps.setInt(i, code(parameter));
    }

    @Override
    public E getNullableResult(ResultSet rs, String columnName) throws SQLException {
        int v = rs.getInt(columnName);
        return of(v, rs.wasNull());
    }

    @Override
    public E getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        int v = rs.getInt(columnIndex);
        return of(v, rs.wasNull());
    }

    @Override
    public E getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        int v = cs.getInt(columnIndex);
        return of(v, cs.wasNull());
    }
}
