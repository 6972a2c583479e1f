-- MariaDB schema of airytrip, run at every start (idempotent), with the seed rows a fresh install needs.

CREATE TABLE IF NOT EXISTS sys_user (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    login_id VARCHAR(64) NOT NULL UNIQUE,
    password VARCHAR(100) NOT NULL,
    utc VARCHAR(16),
    roles VARCHAR(255),
    status INT NOT NULL DEFAULT 1,
    department VARCHAR(64),
    admin VARCHAR(64),
    create_time DATETIME,
    update_time DATETIME
);

-- The first operator: admin / admin123 (change the password after the first login).
INSERT IGNORE INTO sys_user (id, login_id, password, utc, roles, status, department, admin, create_time, update_time)
VALUES (1, 'admin', '$2a$10$CGVH455Y7DUj9qGQM0AKcO6f7x7l.9qpNm3.gfFqxhMdEFY4dQKYG', '+08:00', 'ADMIN', 1, 'Tech', 'system', NOW(), NOW());
