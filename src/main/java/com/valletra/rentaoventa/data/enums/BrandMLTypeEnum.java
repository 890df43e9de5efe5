package com.valletra.rentaoventa.data.enums;

public enum BrandMLTypeEnum {
    NONE, ML, XV;

    /**
     * Maps 1 to ML and 2 to XV, matching declaration order. Every other int, including 0 and
     * negatives, yields NONE rather than throwing.
     */
    public static BrandMLTypeEnum getByOrdinal(int typeOrdinal) {
        switch (typeOrdinal) {
            case 1: // ML
                return BrandMLTypeEnum.ML;
            case 2: // XV
                return BrandMLTypeEnum.XV;
            default: // NONE
                return BrandMLTypeEnum.NONE;
        }
    }

}
