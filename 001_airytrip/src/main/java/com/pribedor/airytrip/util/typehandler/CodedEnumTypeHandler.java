/*
 * MyBatis type handler that maps any enum with an int getCode() to an INT column and back. On
 * write it reads the constant's code by reflection. On read it takes the int, treats SQL NULL as a
 * null enum, and scans the enum's constants for the one whose code matches.
 */
package com.pribedor.airytrip.util.typehandler;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Stores an enum column as the int that the enum's getCode() returns. */
public class CodedEnumTypeHandler<E extends Enum<E>> extends BaseTypeHandler<E> {
    private final Class<?> type;

    public CodedEnumTypeHandler(Class<E> type) {
        this.type = type;
    }

    /**
     * The method is looked up on the declaring class rather than getClass(), so constants that
     * have their own bodies still find getCode; invoke boxes an int result, and a missing method
     * becomes IllegalArgumentException.
     */
    private static int code(Enum<?> e) {
        try {
            return (Integer) e.getDeclaringClass().getMethod("getCode").invoke(e);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException(e.getDeclaringClass() + " has no getCode()", ex);
        }
    }

    /**
     * isNull is checked first because getInt returns 0 for SQL NULL, and that 0 could otherwise
     * match a constant coded 0. The scan is linear for every row. With duplicate codes, the first
     * constant in declaration order wins, and a code with no constant throws.
     */
    @SuppressWarnings("unchecked")
    private E of(int code, boolean isNull) {
        if (isNull) {
            return null;
        }
        for (Object e : type.getEnumConstants()) {
            if (code((Enum<?>) e) == code) {
                return (E) e;
            }
        }
        throw new IllegalArgumentException("no " + type.getSimpleName() + " with code " + code);
    }

    /**
     * BaseTypeHandler writes SQL NULL itself when the parameter is null, so parameter is not null
     * when this method runs.
     */
    @Override
    public void setNonNullParameter(PreparedStatement ps, int i, E parameter, JdbcType jdbcType) throws SQLException {
        ps.setInt(i, code(parameter));
    }

    @Override
    public E getNullableResult(ResultSet rs, String columnName) throws SQLException {
        // wasNull reports on the last column read, so it must follow this getInt with no other
        // read in between.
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
